package com.almetix.adc.api.services;

import app.network.ApiManager;
import app.network.BaseApi;

/**
 * Account service and the models of its JSON.
 */
public class AccountApiService extends BaseApi {

    public AccountApiService(ApiManager manager) {
        super(manager);
    }

    public static class AccountModel {
        public BalanceApiService.BalanceModel balance;
        public BalanceApiService.BalanceModel todayBalance;
        public AccountMilestoneModel milestone;
        public String status;
        public String mode;
        public boolean otherDeviceExpired;
        public ExpirationModel expiration;
    }

    public static class AccountMilestoneModel {
        public double balance;
    }

    public static class ExpirationModel {
        public long expirationTimeStamp;
        public String expirationType;
        public long expirationValue;
    }

    public static class CreateAccountModel {
        public int gender;
        public int yearOfBirth;
        public String deviceId;
        public String mode;
    }

    public static class UpdateAccountModel {
        public String deviceId;
        public String mode;
    }
}
