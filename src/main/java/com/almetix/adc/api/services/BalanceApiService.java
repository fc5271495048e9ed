package com.almetix.adc.api.services;

import app.network.ApiManager;
import app.network.BaseApi;

import java.util.ArrayList;

/**
 * Balance service and the models of its JSON.
 */
public class BalanceApiService extends BaseApi {

    public BalanceApiService(ApiManager manager) {
        super(manager);
    }

    public static class BalanceModel {
        public double credits;
        public double bonus;
    }

    public static class BalanceHistoryModel {
        public ArrayList<HistoryEntryModel> entries;
    }

    public static class HistoryEntryModel {
        public long timestamp;
        public double totalCredits;
        public double totalDebits;
        public double totalExpired;
    }

    public static class MovementSyncModel {
        public String deviceId;
        public ArrayList<MovementEntryModel> entries;
    }

    public static class MovementEntryModel {
        public int productId;
        public long timestamp;
        public boolean isDebit;
        public String type;
        public String subType;
        public double value;
        public String hash;
    }
}
