package app.sync;

import app.model.data.Transaction;
import app.network.ResultListener;

import com.almetix.adc.api.services.AccountApiService;

import java.util.ArrayList;

public class SyncCallback implements ResultListener {
  public final MovementSyncManager manager;
  public final ArrayList pending;

  public SyncCallback(MovementSyncManager manager, ArrayList pending) {
    this.manager = manager;
    this.pending = pending;
  }

  @Override
  public void onSuccess(Object value) {
    AccountApiService.AccountModel model = (AccountApiService.AccountModel) value;
    pending.clear();

    if (manager.pendingMovement != null) {
      manager.syncSingle(manager.pendingMovement);
    } else {
      manager.postBalance(model);// A common handler will then push a balance update event
    }
    // Then reset the log buffer size from the configuration
    if (manager.getConfiguration() != null) {
      MovementSyncManager.logBufferSize = manager.getConfiguration().periodicTasksModel.logBufferSize;
    }
  }

  @Override
  public void onError(int statusCode, String errorMessage) {
    // Add back the failed movements to the queue and try again the next time
    if (manager.getConfiguration() != null) {
      MovementSyncManager.logBufferSize += manager.getConfiguration().periodicTasksModel.logBufferSize;
    }
    for (Object e : pending) {
      manager.enqueue((Transaction) e);
    }
    pending.clear();
  }
}
