/*
 * Keeps a credit balance for an engagement-tracking app. A repeating timer adds up elapsed time
 * and, once the banner rate is reached, grants the matching catalog credit product as a
 * transaction. Every transaction passes through applyEntry, which adds it to a local pending
 * balance and then recomputes totals, tick rates, minimum debit and automatic redemption, always
 * in that order. Server account data arrives through API callbacks into applyAccount. Event-bus
 * handlers drive session setup, account create, update, cancel and reactivate requests, history
 * paging, engagement and network changes, and push-code filtering.
 */
package app.account.callbacks;

import app.ads.AdUtils;
import app.ads.AdcBase;
import app.ads.CreditType;
import app.ads.LicenseStatus;
import app.ads.LoadMode;
import app.ads.PushCode;
import app.ads.PushType;
import app.ads.RepeatingTask;
import app.ads.ResetCycle;
import app.model.data.AccountBase;
import app.model.data.AccountModel;
import app.model.data.Transaction;
import app.model.wrapper.AccountWrapper;
import app.model.wrapper.BaseAccountWrapper;
import app.model.wrapper.TransactionWrapper;
import app.model.wrapper.ValueWrapper;
import app.network.BaseApi;
import app.network.RetrofitCallback;
import app.network.api.AccountApi;
import app.network.api.BalanceApi;
import app.prefs.PrefKey;
import app.prefs.PrefStore;
import a.a.a.t.c.events.AccountCreatedEvent;
import a.a.a.t.c.events.BooleanEvent;
import a.a.a.t.c.events.DataEvent;
import a.a.a.t.c.events.HistoryPageEvent;
import app.event.data.SessionEvent;
import app.velrilia.event.EngagementEvent;
import app.velrilia.event.VelriliaTypeEvent;
import app.sync.event.MovementSyncEvent;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.almetix.adc.api.services.AccountApiService;
import com.almetix.adc.api.services.BalanceApiService;
import com.almetix.adc.api.services.NetworkApiService;

import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;

/**
 * Credit products and debit products are assigned only by the SessionEvent handler, and
 * grantProduct, updateDebitTicks and the DataEvent handler iterate them directly, so a session
 * event with a catalog must arrive before ticks, debits or account data are processed.
 */
@SuppressWarnings("unused")
public class CreditManager extends AdcBase {
    public final Context context;
    public final PrefStore preferences;
    public final AccountApiService accountApi;
    public final BalanceApiService balanceApi;

    public boolean initialized = false;
    public boolean isRegistered;
    public NetworkApiService.ProductEntryModel selectedProduct;

    /**
     * View model posted to subscribers inside AccountWrapper; its metrics hold the derived totals,
     * rates and counters that the update methods rewrite.
     */
    public AccountModel state = new AccountModel();
    /**
     * Credits and redemption count applied locally on top of the server balance; MovementSyncEvent
     * replaces the whole object.
     */
    public BalanceApiService.BalanceModel pendingBalance = new BalanceApiService.BalanceModel();
    /**
     * Last server account; applyAccount merges incoming data into this instance field by field
     * instead of replacing it.
     */
    public AccountApiService.AccountModel account = new AccountApiService.AccountModel();

    public CreditManager(Context context, PrefStore prefStore, AccountApiService accountApi, BalanceApiService balanceApi) {

        super();
        this.context = context;
        this.preferences = prefStore;
        this.accountApi = accountApi;
        this.balanceApi = balanceApi;
    }

    public RepeatingTask repeatingTask;

    public boolean automaticRedeem = false;
    /**
     * Added to currentTime and to the accumulated metric on every tick, so it shares currentTime's
     * unit.
     */
    public int tickInterval = 1000;
    public boolean isActive = false;
    /**
     * Despite the name, this remembers the last network-connected flag, so a refresh runs only
     * when that flag changes.
     */
    public boolean wasActive = false;
    public boolean isReady = false;

    public NetworkApiService.TicksToCreditModel ticksToCredit;

    public ArrayList<NetworkApiService.ProductEntryModel> creditProducts;
    public ArrayList<NetworkApiService.ProductEntryModel> debitProducts;

    /**
     * Seeded from the configuration timestamp on every session event and advanced by the timer; it
     * stamps every transaction and is compared with extraEndTimeStamp.
     */
    public long currentTime;

    /**
     * Builds a new task on every call; the initialized flag in the session handler limits this to
     * one call.
     */
    public final void startTimer() {

        repeatingTask = new RepeatingTask(tickInterval, true, () -> {

            advanceTimer();
        });
        repeatingTask.start();
    }

    private void advanceTimer() {

        // Time advances even while inactive, so extra-credit windows expire on schedule regardless
        // of engagement.
        currentTime += tickInterval;

        // Credit accrues only while the user is engaged, a BooleanEvent has marked the manager
        // ready, and the account state is active.
        if (isActive && isReady && state.isActive()) {

            state.metrics.accumulated += tickInterval;

            // With bannerRate 5000 and tickInterval 1000, the fifth tick reaches 5000, grants a
            // banner credit and restarts from zero. With a rate of 2500, the grant comes at 3000
            // and the extra 500 is not carried over.
            if (state.metrics.bannerRate <= state.metrics.accumulated) {

                grantProduct(currentTime, PushType.BANNER);

                state.metrics.accumulated = 0;
            }

            // Holds the size of the last tick, not a running count.
            state.metrics.ticks = tickInterval;

            eventBus.post(new AccountWrapper(this, state, true));
        }
    }

    /**
     * Finds the credit product whose name equals the push type's string form; with no match
     * nothing is granted. A product with value 10 and extra 5 inside its extra window yields two
     * entries, 10 as NORMAL and 5 as EXTRA, whereas debit redemption folds the extra into a single
     * value.
     */
    public final void grantProduct(long timeStamp, PushType pushType) {

        String product = pushType.toString();

        NetworkApiService.ProductEntryModel productModel = null;
        for (NetworkApiService.ProductEntryModel creditProduct : creditProducts) {

            if (creditProduct.name.equals(product)) {

                productModel = creditProduct;
                break;
            }
        }
        if (productModel == null) return;

        var transaction = new Transaction();
        transaction.debit = false;
        transaction.timestamp = timeStamp;
        transaction.value = productModel.value;
        transaction.productId = productModel.id;
        transaction.category = pushType;
        transaction.creditType = CreditType.NORMAL;

        applyEntry(transaction);

        if (productModel.extra > 0 && productModel.extraEndTimeStamp > timeStamp) {

            transaction = new Transaction();
            transaction.debit = false;
            transaction.timestamp = timeStamp;
            transaction.value = productModel.extra;
            transaction.productId = productModel.id;
            transaction.category = pushType;
            transaction.creditType = CreditType.EXTRA;

            applyEntry(transaction);
        }
    }

    /**
     * Returns the cached id when one is stored. Otherwise it takes ANDROID_ID, or a dash-free
     * random UUID when that is null or empty, and stores the string repeated twice, so "abc"
     * becomes "abcabc". Later calls return the stored value unchanged.
     */
    public final String getDeviceId() {

        String deviceId = preferences.readString(PrefKey.DeviceId);

        if (!deviceId.isEmpty()) return deviceId;

        var androidId = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);

        androidId = (androidId == null) || androidId.isEmpty()
                ?
                UUID.randomUUID().toString().replace("-", "")
                :
                androidId;

        deviceId = String.format("%s%s", androidId, androidId);

        // Written through the underlying SharedPreferences under the key's string form, so
        // readString can find it on the next call.
        SharedPreferences.Editor editor = preferences.prefs.edit();
        editor.putString(PrefKey.DeviceId.toString(), deviceId);
        editor.apply();

        return deviceId;
    }

    /**
     * Collects the debit products the current total can afford. Debit values are negative, so
     * totalCredits 30 with a product worth -20 leaves 10 and qualifies, while one worth -40 leaves
     * -10 and does not. Redemption goes through applyEntry, which calls this method again. With 50
     * credits and a single -20 product, it redeems at 50 and at 30, then stops at 10.
     */
    public final void applyBonusOffer() {

        if (debitProducts == null)
            return;

        var productsList = new ArrayList<NetworkApiService.ProductEntryModel>();

        for (NetworkApiService.ProductEntryModel debitProduct : debitProducts) {

            var credits = debitProduct.extraEndTimeStamp > currentTime
                    ? debitProduct.value + debitProduct.extra
                    : debitProduct.value;
            if ((state.metrics.totalCredits + credits) >= 0) {

                productsList.add(debitProduct);
            }
        }

        if (productsList.size() > 0) {

            // only a single affordable product is redeemed automatically
            if (automaticRedeem && productsList.size() == 1) {

                NetworkApiService.ProductEntryModel product = productsList.get(0);

                var time = currentTime;
                var transaction = new Transaction();
                transaction.debit = true;
                transaction.timestamp = time;
                transaction.description = product.description;
                transaction.category = PushType.BONUS;
                transaction.creditType = CreditType.NORMAL;
                transaction.productId = product.id;
                transaction.value = product.extra > 0 && product.extraEndTimeStamp > time
                        ? product.value + product.extra
                        : product.value;

                applyEntry(transaction);
            }
        }
    }

    /**
     * With no stored account id, subscribers get the current state and no request is made. When
     * the API is unavailable, the callback's failure path runs synchronously with code 0, so
     * callers see one failure route either way.
     */
    public final void refreshAccount() {

        final String accountId = getPref(context, PrefKey.AccountId);

        if (accountId.isEmpty()) {
            eventBus.post(new AccountWrapper(this, state));
            return;
        }

        BaseApi api = accountApi;
        String deviceId = getDeviceId();

        AccountLoadCallback callback = new AccountLoadCallback(this);

        if (api.isAvailable()) {
            AccountApi service = api.createService(AccountApi.class);
            String apiKey = api.config.apiKey;
            api.trackRequest();
            service.getAccount(apiKey, deviceId, true).enqueue(new RetrofitCallback(api, callback));
        } else {
            callback.onFailure(0, "Api not available");
        }
    }

    /**
     * Totals are server value plus pending value. Today's credits and the milestone amount add
     * pending credits only when they are non-negative: a milestone of 100 stays 100 with pending
     * -20 and becomes 115 with pending 15. Missing server sub-models are replaced by empty ones so
     * the sums never read null.
     */
    public final void updateBalances() {

        if (account.balance == null) account.balance = new BalanceApiService.BalanceModel();
        state.metrics.totalBonus = account.balance.bonus + pendingBalance.bonus;
        state.metrics.totalCredits = account.balance.credits + pendingBalance.credits;

        if (account.todayBalance == null) account.todayBalance = new BalanceApiService.BalanceModel();
        if (account.milestone == null) account.milestone = new AccountApiService.AccountMilestoneModel();

        state.metrics.todayCredits = account.todayBalance.credits + (pendingBalance.credits >= 0 ? pendingBalance.credits : 0);

        state.balance.amount = account.milestone.balance;
        state.balance.amount += (pendingBalance.credits >= 0 ? pendingBalance.credits : 0);
    }

    /**
     * Keeps the debit product with the largest effective value, later ties winning because of >=.
     * Since debits are negative, that is the cheapest one: between -20 and -50 it picks -20.
     * minDebit is written only when the result is negative; otherwise it keeps its previous value.
     */
    public final void updateDebitTicks() {

        double debitTicks = 0;

        if (debitProducts.size() > 0) {

            NetworkApiService.ProductEntryModel lowerTicks = null;

            for (NetworkApiService.ProductEntryModel debitProduct : debitProducts) {

                if (lowerTicks == null ||
                        ((debitProduct.extra > 0 && debitProduct.extraEndTimeStamp > currentTime
                                ? debitProduct.value + debitProduct.extra
                                : debitProduct.value) >= (lowerTicks.extra > 0 && lowerTicks.extraEndTimeStamp > currentTime
                                ? lowerTicks.value + lowerTicks.extra
                                : lowerTicks.value)

                        )) {

                    lowerTicks = debitProduct;
                }
            }

            debitTicks = lowerTicks != null
                    ?
                    (lowerTicks.extra > 0 && lowerTicks.extraEndTimeStamp > currentTime
                            ? lowerTicks.value + lowerTicks.extra
                            : lowerTicks.value)
                    :
                    0;
        }

        if (debitTicks < 0) state.metrics.minDebit = debitTicks;
    }
    /**
     * Inside an extra window, the extra replaces the base rate here, while products add the extra
     * to the value. Each rate is written only when it differs from the stored one.
     */
    public final void updateTicksRates() {

        if (ticksToCredit == null) return;

        var bannerTicks =
                (ticksToCredit.banner.extra > 0 && ticksToCredit.banner.extraEndTimeStamp > currentTime
                        ? ticksToCredit.banner.extra
                        : ticksToCredit.banner.value);

        if (bannerTicks != state.metrics.bannerRate) state.metrics.bannerRate = bannerTicks;

        var interstitialTicks =
                (ticksToCredit.interstitial.extra > 0 && ticksToCredit.interstitial.extraEndTimeStamp > currentTime
                        ? ticksToCredit.interstitial.extra
                        : ticksToCredit.interstitial.value);

        if (interstitialTicks != state.metrics.interstitialRate) state.metrics.interstitialRate = interstitialTicks;
    }

    /**
     * Name, device id and milestone amount are set before the identity check, so passing the
     * stored account object refreshes only those three fields and posts nothing. For any other
     * object, the fields are merged, balances and rates are recomputed, automatic redemption runs,
     * and the state is posted. A change in status or mode also posts a BaseAccountWrapper.
     */
    public final void applyAccount(AccountApiService.AccountModel accountModel) {

        state.name = getPref(context, PrefKey.AccountId);
        state.description = getDeviceId();

        // Provisional value; updateBalances below rewrites it with non-negative pending credits
        // added.
        state.balance.amount = accountModel.milestone.balance;

        boolean statusChanged = false;

        if (accountModel == account) return;

        if (account.balance == null) account.balance = new BalanceApiService.BalanceModel();
        // A different balance object always copies credits; bonus is copied only when it differs.
        if (account.balance != accountModel.balance) {

            account.balance.credits = accountModel.balance.credits;

            if (account.balance.bonus != accountModel.balance.bonus) {

                account.balance.bonus = accountModel.balance.bonus;
            }
        }

        if (account.todayBalance == null) account.todayBalance = new BalanceApiService.BalanceModel();
        if (account.todayBalance != accountModel.todayBalance) {

            account.todayBalance.credits = accountModel.todayBalance.credits;

            if (account.todayBalance.bonus != accountModel.todayBalance.bonus) {

                account.todayBalance.bonus = accountModel.todayBalance.bonus;
            }
        }

        // Status and mode changes are tracked separately from balance changes, because only they
        // trigger the BaseAccountWrapper post.
        if (account.status != accountModel.status) {

            account.status = accountModel.status;
            statusChanged = true;
        }

        if (account.mode != accountModel.mode) {

            account.mode = accountModel.mode;
            statusChanged = true;
        }

        account.otherDeviceExpired = accountModel.otherDeviceExpired;
        account.milestone = accountModel.milestone;

        state.provider = LoadMode.fromString(account.mode);

        // The active flag is taken from otherDeviceExpired exactly as the server sends it.
        state.active = account.otherDeviceExpired;
        state.type = LicenseStatus.fromString(account.status);

        // The incoming expiration fields are copied into the stored expiration model, which is
        // created first when absent.
        if (account.expiration == null) account.expiration = new AccountApiService.ExpirationModel();

        account.expiration.expirationTimeStamp = accountModel.expiration.expirationTimeStamp;
        account.expiration.expirationType = accountModel.expiration.expirationType;
        account.expiration.expirationValue = accountModel.expiration.expirationValue;

        // Must follow the balance merge, since it reads the freshly copied server balances.
        updateBalances();

        if (account.expiration == null) account.expiration = new AccountApiService.ExpirationModel();

        // the parsed reset cycle is not stored
        ResetCycle.fromString(account.expiration.expirationType);

        state.metrics.expirationTime = account.expiration.expirationTimeStamp;

        // Rates and minimum debit are refreshed before applyBonusOffer so that redemption
        // decisions see current values.
        updateTicksRates();
        updateDebitTicks();

        applyBonusOffer();

        eventBus.post(new AccountWrapper(this, state));

        // Posted after the AccountWrapper, so subscribers receive the full state before the
        // identity change.
        if (statusChanged) {

            var accountBase = new AccountBase();
            accountBase.name = state.name;
            accountBase.description = state.description;
            accountBase.provider = state.provider;
            accountBase.type = state.type;

            eventBus.post(new BaseAccountWrapper(this, accountBase));
        }
    }

    /**
     * Ordinals outside 0 to 3 do nothing. Every branch falls back to its callback's onFailure with
     * code 0 when the API is unavailable.
     */
    @Subscribe
    public void handleEvent(AccountCreatedEvent event) {

        // 0 creates the account, 1 and 2 change the subscription, 3 updates the load mode
        switch (event.accountSource.ordinal()) {

            case 0: {

                var accountId = event.accountId;
                var accountModel = event.accountModel;
                var loadMode = event.format;

                // The create request carries this device's id and the requested load mode, both
                // written into the event's model before sending.
                accountModel.deviceId = getDeviceId();
                accountModel.mode = loadMode.toString();

                BaseApi api = accountApi;
                // The callback gets the account id from the event along with this manager.
                SaveAccountIdCallback callback = new SaveAccountIdCallback(this, accountId);

                if (api.isAvailable()) {
                    AccountApi service = api.createService(AccountApi.class);
                    String apiKey = api.config.apiKey;
                    api.trackRequest();
                    service.createAccount(apiKey, true, accountModel).enqueue(new RetrofitCallback(api, callback));
                } else {
                    callback.onFailure(0, "Api not available");
                }

                break;
            }

            case 3: {

                var loadMode = event.format;

                var update = new AccountApiService.UpdateAccountModel();
                // state.description holds the device id only after applyAccount has run.
                update.deviceId = state.description;
                update.mode = loadMode.toString();

                BaseApi api = accountApi;
                AccountRefreshCallback refreshCallback = new AccountRefreshCallback(this);

                if (api.isAvailable()) {
                    AccountApi service = api.createService(AccountApi.class);
                    String apiKey = api.config.apiKey;
                    api.trackRequest();
                    service.updateAccount(apiKey, true, update).enqueue(new RetrofitCallback(api, refreshCallback));
                } else {
                    refreshCallback.onFailure(0, "Api not available");
                }

                break;
            }

            case 1:
            case 2: {

                var subscriptionAction = event.accountSource;

                var updateModel = new AccountApiService.UpdateAccountModel();
                updateModel.deviceId = state.description;

                // Arrow cases do not fall through, so ordinal 1 sends only a cancel and ordinal 2
                // only a reactivate, each with its own callback type.
                switch (subscriptionAction.ordinal()) {

                    case 1 -> {

                        BaseApi api = accountApi;
                        AccountFetchCallback callback2 = new AccountFetchCallback(this);

                        if (api.isAvailable()) {
                            AccountApi service = api.createService(AccountApi.class);
                            String apiKey = api.config.apiKey;
                            api.trackRequest();
                            service.cancelAccount(apiKey, true, updateModel).enqueue(new RetrofitCallback(api, callback2));
                        } else {
                            callback2.onFailure(0, "Api not available");
                        }
                    }
                    case 2 -> {

                        BaseApi api = accountApi;
                        AccountSyncCallback callback2 = new AccountSyncCallback(this);

                        if (api.isAvailable()) {
                            AccountApi service = api.createService(AccountApi.class);
                            String apiKey = api.config.apiKey;
                            api.trackRequest();
                            service.reactivateAccount(apiKey, true, updateModel).enqueue(new RetrofitCallback(api, callback2));
                        } else {
                            callback2.onFailure(0, "Api not available");
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    public void handleEvent(HistoryPageEvent event) {

        // only the first history type is loaded from the server
        if (event.historyType.ordinal() == 0) {

            // The page index is sent to the history endpoint as the page to fetch.
            int id = event.pageIndex;

            BaseApi api = balanceApi;
            BalanceHistoryCallback callback = new BalanceHistoryCallback(this);

            if (api.isAvailable()) {
                BalanceApi service = api.createService(BalanceApi.class);
                String apiKey = api.config.apiKey;
                api.trackRequest();
                service.getBalanceHistory(apiKey, id, true).enqueue(new RetrofitCallback(api, callback));
            } else {
                callback.onFailure(0, "Api not available");
            }
        }
    }

    @Subscribe
    public void handleEvent(BooleanEvent event) {

        // Together with isActive and the account's active flag, this gates tick accrual in
        // advanceTimer.
        isReady = event.flag;
    }

    /**
     * Rejects any entry that would take server plus pending credits below zero: credits 30,
     * pending -10 and value -25 give -5, which is dropped. Each accepted debit adds one to the
     * pending bonus count. The timestamp is overwritten with currentTime before posting, and
     * recomputation follows in the same order as in applyAccount.
     */
    public final void applyEntry(Transaction data) {

        double amount = account.balance.credits + pendingBalance.credits + data.value;

        if (amount < 0) return;

        if (data.debit) pendingBalance.bonus++;

        pendingBalance.credits += data.value;

        data.timestamp = currentTime;

        eventBus.post(new TransactionWrapper(this, data));

        updateBalances();

        updateTicksRates();
        updateDebitTicks();

        applyBonusOffer();
    }

    @Subscribe
    public void handleEvent(DataEvent event) {

        // The incoming entry's own value is used only to decide the path; a redemption recomputes
        // its value from the catalog product.
        Transaction data = event.data;

        // a debit is redeemable when it costs credits and names a product
        boolean canRedeem = data.value < 0 && data.productId > 0;
        if (data.debit && canRedeem) {

            int productId = data.productId;
            long time = currentTime;

            NetworkApiService.ProductEntryModel selected = null;
            for (NetworkApiService.ProductEntryModel product : debitProducts) {

                if (product.id == productId) {

                    selected = product;
                    break;
                }
            }

            // Product ids not found in the debit catalog are ignored.
            if (selected == null) return;

            Transaction entry = new Transaction();
            entry.debit = true;
            entry.timestamp = time;
            entry.description = selected.description;
            entry.category = PushType.BONUS;
            entry.creditType = CreditType.NORMAL;
            entry.productId = selected.id;
            // With value -20 and extra -5 inside the extra window, the redeemed value is -25;
            // otherwise it is -20.
            entry.value =
                    selected.extra > 0 && selected.extraEndTimeStamp > time
                            ?
                            selected.value + selected.extra
                            :
                            selected.value;

            applyEntry(entry);
        }
        else {

            long time = currentTime;

            // A credit with a positive value, category and credit type is applied as given. A
            // credit with only a category grants that category's catalog product instead. A debit
            // that fails canRedeem matches neither test and is dropped.
            if (!data.debit && (data.value > 0) && (data.category != null) && (data.creditType != null)) {

                applyEntry(data);
            }
            else if (!data.debit && (data.category != null)) {

                grantProduct(time, data.category);
            }
        }
    }

    @Override
    @Subscribe
    public void handleEvent(SessionEvent event)
    {

        // Each session event resets the clock to the configuration timestamp, discarding time
        // advanced by the timer.
        currentTime = getConfiguration().timestamp;

        NetworkApiService.CatalogModel catalogModel = getConfiguration().catalogModel;
        automaticRedeem = catalogModel.automaticRedeem;
        // Catalog parts are compared by reference, so dependent values are recomputed only when a
        // new object arrives. Credit products need no recomputation because they are read only
        // when a grant happens.
        if(ticksToCredit != catalogModel.ticksToCreditModel) {
            ticksToCredit = catalogModel.ticksToCreditModel; updateTicksRates();
        }
        if(creditProducts != catalogModel.products.get("credits")) {
            creditProducts = catalogModel.products.get("credits");
        }
        if(debitProducts != catalogModel.products.get("debit")) {
            debitProducts = catalogModel.products.get("debit"); updateDebitTicks(); applyBonusOffer();
        }

        // Startup runs once: the timer starts, the device id is cached, and the account is loaded.
        if (!initialized) {
            startTimer(); getDeviceId(); refreshAccount();
            initialized = true;
        }
    }

    /**
     * Engagement is stored on every event. A refresh runs only when the network flag changes to
     * connected: false to true refreshes, true to true does nothing.
     */
    @Subscribe
    public void handleEvent(EngagementEvent event) {

        isActive = event.engaged;

        boolean isNetwork = event.networkConnected;

        if (isNetwork != wasActive) {

            wasActive = isNetwork;
            if (isNetwork) {

                refreshAccount();
            }
        }
    }

    @Subscribe
    public void handleEvent(VelriliaTypeEvent event) {

        PushCode pushCode = event.velriliaType;
        String accountId = getPref(context, PrefKey.AccountId);

        // NORMAL is dropped when there is no account id or the license is ACTIVE. MILESTONES is
        // dropped when there is no account id or the milestone amount is negative. ONBOARDING
        // passes only when there is no account id but an onboarding account id is stored. Any
        // other code is dropped.
        pushCode = pushCode.equals(PushCode.NORMAL) ?
                (accountId.equals(null) || accountId.equals("") || state.type.equals(LicenseStatus.ACTIVE)) ?
                        null : PushCode.NORMAL
                :
                pushCode.equals(PushCode.MILESTONES) ?
                        (accountId.equals(null) || accountId.equals("") || state.balance.equals(null) || !(state.balance.amount >= 0)) ?
                                null : PushCode.MILESTONES
                        :
                        pushCode.equals(PushCode.ONBOARDING) ?
                                (!AdUtils.isNullOrEmpty(accountId) ||
                                        AdUtils.isNullOrEmpty(getPref(context, PrefKey.OnBoardingAccountId))) ?
                                        null : PushCode.ONBOARDING
                                :
                                null;

        if (pushCode != null) {

            eventBus.post(new ValueWrapper(this, pushCode));
        }
    }

    @Subscribe
    public void handleEvent(MovementSyncEvent event) {

        // The synced balance replaces the pending object itself. With an account attached, the
        // full merge runs; otherwise only the derived balances are recomputed.
        pendingBalance = event.balance;

        if (event.account != null) applyAccount(event.account);
        else updateBalances();
    }
}
