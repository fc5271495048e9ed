package com.almetix.adc.api.services;

import app.network.ApiManager;
import app.network.BaseApi;

import java.util.ArrayList;

/**
 * News feeder service and the models of its JSON.
 */
public class FeederApiService extends BaseApi {

    public FeederApiService(ApiManager manager) {
        super(manager);
    }

    public static class FeederNewsModel {
        public ArrayList<FeederNewsEntryModel> news;
    }

    public static class FeederNewsEntryModel {
        public int id;
        public String title;
    }

    public static class FeederNewsDetailModel {
        public int id;
        public String title;
        public String subtitle;
        public String text;
        public String category;
        public String date;
        public String author;
    }
}
