/*
 * Posts a network reply on the presenter's event bus: success as a balance-history wrapper,
 * failure as an error wrapper, each naming this callback as its source.
 */
package app.account.callbacks;

import app.model.wrapper.BalanceHistoryWrapper;
import app.model.wrapper.ErrorWrapper;
import app.network.ResultListener;

import com.almetix.adc.api.services.BalanceApiService;

/**
 * This callback posts the received balance transaction history on the CreditManager event bus.
 */
public class BalanceHistoryCallback implements ResultListener {
    public final CreditManager presenter;

    public BalanceHistoryCallback(CreditManager presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object result) {
        // A result of any other type throws ClassCastException here, before anything is posted.
        BalanceApiService.BalanceHistoryModel model = (BalanceApiService.BalanceHistoryModel) result;
        presenter.eventBus.post(new BalanceHistoryWrapper(this, model));
    }

    @Override
    public void onError(int error, String message) {
        presenter.eventBus.post(new ErrorWrapper(this, error, message));
    }

}
