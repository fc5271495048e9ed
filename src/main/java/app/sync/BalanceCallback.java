/*
 * Handles the result of sending a single debit movement. Both outcomes clear the manager's pending
 * debit so a new one is accepted; success also posts a MovementSyncEvent with the account and a
 * locally summed balance.
 */
package app.sync;

import app.network.ResultListener;
import app.sync.event.MovementSyncEvent;

import com.almetix.adc.api.services.AccountApiService;
import com.almetix.adc.api.services.BalanceApiService;

public class BalanceCallback implements ResultListener {

  public final MovementSyncManager manager;

  public BalanceCallback(MovementSyncManager manager1) {
    manager = manager1;
  }

  @Override
  public void onSuccess(Object value) {
    AccountApiService.AccountModel account = (AccountApiService.AccountModel) value;

    // Only queued credits count; for example, queued credits 5 and 3 plus a debit give 8.
    int balance = manager.pendingTotal();

    BalanceApiService.BalanceModel model = new BalanceApiService.BalanceModel();
    model.credits = balance;
    model.bonus = 0.0;

    manager.pendingMovement = null;
    manager.eventBus.post(new MovementSyncEvent(manager, account, model));
  }

  @Override
  public void onError(int statusCode, String errorMessage) {
    manager.pendingMovement = null;
  }
}
