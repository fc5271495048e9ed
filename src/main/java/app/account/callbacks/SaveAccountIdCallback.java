/*
 * On success, saves the id supplied at construction as the account-id preference and passes the
 * account to the presenter; on failure, posts an error wrapper and saves nothing.
 */
package app.account.callbacks;

import app.ads.AdcBase;
import app.model.wrapper.ErrorWrapper;
import app.network.ResultListener;
import app.prefs.PrefKey;

import com.almetix.adc.api.services.AccountApiService;

/**
 * This callback stores the account id in preferences and passes the received account to CreditManager.
 */
public class SaveAccountIdCallback implements ResultListener {
    public final CreditManager presenter;
    public final String accountId;

    public SaveAccountIdCallback(CreditManager presenter, String accountId){
        this.presenter = presenter;
        this.accountId = accountId;
    }

    @Override
    public void onSuccess(Object result) {
        AccountApiService.AccountModel model = (AccountApiService.AccountModel) result;
        // The cast above runs first, so a result of the wrong type throws before the id is saved.
        AdcBase.setPref(presenter.context, PrefKey.AccountId, accountId);
        presenter.applyAccount(model);
    }

    @Override
    public void onError(int error, String message) {
        presenter.eventBus.post(new ErrorWrapper(this, error, message));
    }

}
