package app.sync;

import android.content.Context;
import android.content.SharedPreferences;

import app.ads.AdUtils;
import app.ads.AdcBase;
import app.ads.RepeatingTask;
import app.event.data.SessionEvent;
import app.model.data.AccountBase;
import app.model.data.Transaction;
import app.model.wrapper.BaseAccountWrapper;
import app.model.wrapper.TransactionWrapper;
import app.network.ResultListener;
import app.network.RetrofitCallback;
import app.network.api.BalanceApi;
import app.prefs.PrefKey;
import app.prefs.PrefStore;
import app.velrilia.event.EngagementEvent;
import app.sync.event.MovementSyncEvent;
import a.a.a.t.c.events.EmptyEvent;

import com.google.gson.Gson;
import com.almetix.adc.api.services.AccountApiService;
import com.almetix.adc.api.services.BalanceApiService;

import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.Subscribe;

/** Exchanges data with the remote (sync) API */
public class MovementSyncManager extends AdcBase {
  public static int logBufferSize;
  public static int logBalanceInterval;

  public final BalanceApiService syncClient;
  public final Context context;
  public final PrefStore prefStore;
  public Queue<Transaction> queue = new ConcurrentLinkedQueue<>();
  public String deviceId;
  public RepeatingTask flushTask;
  public static int sentCount;
  public static int failedCount;

  /** Debit movement waiting to be synced on its own */
  public Transaction pendingMovement;

  /** Set from EngagementEvent, syncing waits until it is true */
  public boolean connected = false;
  /** Set once the stored movements were loaded */
  public boolean started = false;

  public MovementSyncManager(Context context, BalanceApiService syncClient, PrefStore prefStore) {
    this.context = context;
    this.syncClient = syncClient;
    this.prefStore = prefStore;
  }


  // Reads the sync settings and loads the stored state unless already running
  @Override
  @Subscribe
  public void handleEvent(SessionEvent message) {
    logBalanceInterval = getConfiguration().periodicTasksModel.logBalanceInterval;
    logBufferSize = getConfiguration().periodicTasksModel.logBufferSize;
    if (logBufferSize > 0 && logBalanceInterval > 0 && started) return;

    load();
    started = true;
  }

  @Subscribe
  public void handleEvent(EngagementEvent message) {
    connected = message.networkConnected;
  }

  @Subscribe
  public void handleEvent(EmptyEvent message) {
    if (isReady()) sync(false);
  }

  @Subscribe
  public void handleEvent(BaseAccountWrapper message) {
    AccountBase account = message.account;
    deviceId = account.getDescription();
  }

  @Subscribe
  public void handleEvent(TransactionWrapper model) {
    enqueue(model.transaction);
  }

  public final boolean isReady() {
    return connected && logBufferSize > 0 && logBalanceInterval > 0 && started;
  }

  public void load() {
    String deviceId = prefStore.readString(PrefKey.DeviceId);
    deviceId = deviceId.isEmpty() ? null : deviceId;
    if (deviceId != null) {
      this.deviceId = prefStore.readString(PrefKey.DeviceId);
      this.deviceId = this.deviceId.isEmpty() ? null : this.deviceId;
    }
    if (flushTask == null) {
      flushTask = new RepeatingTask(logBalanceInterval, false, () -> flushIfReady());
      flushTask.start();
    }

    // Load movements snapshot (if any) in the pending queue
    String json = prefStore.readString(PrefKey.Movements);
    if (!json.isEmpty()) {
      Transaction[] snapshot = new Gson().fromJson(json, Transaction[].class);
      for (Transaction t : snapshot) {
        queue.add(t);
      }

      // Notify listeners of any previous (locally persisted) state
      postBalance(null);
    }
  }

  public final void enqueue(Transaction movement) {
    if (movement.debit) {
      // If there is a pending debit, ignore this one
      if (pendingMovement != null) return;

      // Debits are sent one at a time
      pendingMovement = movement;
    } else {
      queue.add(movement);
      persist();
      // Only sync if buffer goes over threshold
      if (queue.size() < logBufferSize) return;
    }

    sync(false);
  }

  public final void persist() {
    // 1. Serialize the current queue
    String toPersist = new Gson().toJson(queue);

    // 2. Persist this snapshot
    SharedPreferences.Editor editor = prefStore.prefs.edit();
    editor.putString(PrefKey.Movements.toString(), toPersist);
    editor.apply();
  }

  private void flushIfReady() {
    if (!isReady()) return;
    sync(false);
  }

  public final int pendingTotal() {
    int count = 0;
    if (queue != null) {
      for (Transaction t : queue) {
        count += t.debit ? 0 : t.value;
      }
    }
    return count;
  }

  public final void postBalance(AccountApiService.AccountModel account) {
    int balance = pendingTotal();

    BalanceApiService.BalanceModel model = new BalanceApiService.BalanceModel();
    model.credits = balance;
    model.bonus = 0.0;
    eventBus.post(new MovementSyncEvent(this, account, model));
  }

  /** Accessing the buffer in a thread-safe manner and construct the API model */
  public final synchronized void sync(boolean sessionEnded) {
    ArrayList<BalanceApiService.MovementEntryModel> movements = new ArrayList<>();
    ArrayList<Transaction> tmp = new ArrayList<>();

    if (queue.size() == 0) {
      // Nothing buffered, only a pending debit can be sent
      if (pendingMovement != null) {
        syncSingle(pendingMovement);
      }
    } else {
      try {
        while (!queue.isEmpty()) {
          Transaction m = queue.poll();
          tmp.add(m);
          persist();// queue length changed
          BalanceApiService.MovementEntryModel entry = new BalanceApiService.MovementEntryModel();
          entry.timestamp = m.timestamp;
          entry.isDebit = m.debit;
          entry.type = m.category.toString();
          entry.subType = m.creditType.toString();
          entry.value = m.value;

          // Create an hash to be sent along with the payload
          String input = buildHashInput(deviceId, entry);
          entry.hash = AdUtils.md5Hash(input);

          movements.add(entry);
        }

        // Create sync object, to be serialized and sent to the sync-endpoint
        BalanceApiService.MovementSyncModel sync = new BalanceApiService.MovementSyncModel();
        sync.deviceId = deviceId;
        sync.entries = movements;

        ResultListener callback = new SyncCallback(this, tmp);
        if (syncClient.isAvailable()) {
          BalanceApi balanceApi = syncClient.createService(BalanceApi.class);
          String accountId = syncClient.config.apiKey;
          balanceApi.addCredits(accountId, true, sync).enqueue(new RetrofitCallback(syncClient, callback));
        } else {
          callback.onError(0, "Api not available");
        }

      } catch (Exception e) {
        // Re-enqueue the removed items on exception
        for (Transaction m : tmp) {
          enqueue(m);
        }
        tmp.clear();
      }
    }

    if (sessionEnded) {
      // Clear the cached account ids
      AdcBase.setPref(context, PrefKey.AccountId, "");
      AdcBase.setPref(context, PrefKey.OnBoardingAccountId, "");
    }
  }

  /** Sends a single debit movement */
  public final void syncSingle(Transaction m) {
    ArrayList<BalanceApiService.MovementEntryModel> movements = new ArrayList<>();
    BalanceApiService.MovementSyncModel sync = new BalanceApiService.MovementSyncModel();

    BalanceApiService.MovementEntryModel entry = new BalanceApiService.MovementEntryModel();
    entry.productId = m.productId;
    entry.timestamp = m.timestamp;
    entry.isDebit = m.debit;
    entry.type = m.category.toString();
    entry.subType = m.creditType.toString();
    entry.value = m.value;

    // Create an hash to be sent along with the payload
    String input = buildHashInput(deviceId, entry);
    entry.hash = AdUtils.md5Hash(input);

    movements.add(entry);

    // Create sync object, to be serialized and sent to the sync-endpoint
    sync.deviceId = deviceId;
    sync.entries = movements;

    ResultListener callback = new BalanceCallback(this);
    if (syncClient.isAvailable()) {
      BalanceApi balanceApi = syncClient.createService(BalanceApi.class);
      String accountId = syncClient.config.apiKey;
      balanceApi.addBonus(accountId, true, sync).enqueue(new RetrofitCallback(syncClient, callback));
    } else {
      callback.onError(0, "Api not available");
    }
  }

  /** Builds the text that gets hashed and sent along with the payload */
  public final String buildHashInput(String id, BalanceApiService.MovementEntryModel m) {
    return id
        + m.timestamp
        + m.isDebit
        + m.type
        + m.subType
        + m.value;
  }
}
