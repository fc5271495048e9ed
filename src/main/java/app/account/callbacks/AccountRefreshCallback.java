package app.account.callbacks;

import app.model.wrapper.ErrorWrapper;
import app.network.ResultListener;

import com.almetix.adc.api.services.AccountApiService;

/**
 * This callback passes the received account to CreditManager and posts errors on its event bus.
 */
public class AccountRefreshCallback implements ResultListener {
    public final CreditManager presenter;

    public AccountRefreshCallback(CreditManager presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object result) {
        // The cast assumes an AccountModel result; any other type throws ClassCastException.
        AccountApiService.AccountModel model = (AccountApiService.AccountModel) result;
        presenter.applyAccount(model);
    }

    @Override
    public void onError(int error, String message) {
        // Errors are posted with this callback as the source, so subscribers can tell a refresh
        // failure apart.
        presenter.eventBus.post(new ErrorWrapper(this, error, message));
    }

}
