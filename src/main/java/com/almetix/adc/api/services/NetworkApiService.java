package com.almetix.adc.api.services;

import app.network.ApiManager;
import app.network.BaseApi;

import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Network configuration service and the models of its JSON.
 */
public class NetworkApiService extends BaseApi {

    public NetworkApiService(ApiManager manager) {
        super(manager);
    }

    public static class ConfigurationModel {
        public long timestamp;
        public AppModel appModel;
        public AlmeTixModel almeTixModel;
        public CatalogModel catalogModel;
        public FloatingWindowModel floatingWindowModel;
        public MilestoneModel milestoneModel;
        public PeriodicTasksModel periodicTasksModel;
        public VelriliaNotificationModel velriliaNotificationModel;
        public ViewabilityModel viewabilityModel;
    }

    public static class AppModel {
        public String aboutUrl;
        public String termsUrl;
        public String defaultMode;
        public FeatureModel feature;
    }

    public static class FeatureModel {
        public boolean milestonesEnable;
        public boolean velriliaNotificationEnable;
    }

    public static class AlmeTixModel {
        public String messagingUrl;
        public int applicationId;
        public String countryCode;
        public int sectionId;
        public HashMap<String, Integer> adUnits;
        public ConcurrentHashMap<String, ArrayList<WaterfallEntryModel>> waterfalls;
    }

    public static class WaterfallEntryModel {
        public String network;
        public String type;
        public String adUnitId;
        public String script;
        public AdSize size;
        public ExtraModel extra;
    }

    public static class ExtraModel {
    }

    public static class CatalogModel {
        public boolean automaticRedeem;
        public TicksToCreditModel ticksToCreditModel;
        public HashMap<String, ArrayList<ProductEntryModel>> products;
    }

    public static class TicksToCreditModel {
        public TicksModel banner;
        public TicksModel interstitial;
    }

    public static class TicksModel {
        public double value;
        public double extra;
        public long extraEndTimeStamp;
    }

    public static class ProductEntryModel {
        public int id;
        public String name;
        public double value;
        public double extra;
        public long extraEndTimeStamp;
        public String description;
    }

    public static class FloatingWindowModel {
        public BannerModel banner;
        public FeederModel feeder;
    }

    public static class BannerModel {
        public String mode;
        public int width;
        public int height;
    }

    public static class FeederModel {
        public int height;
        public int itemPadding;
        public int motion;
    }

    public static class MilestoneModel {
        public ArrayList<MilestoneItemModel> milestones;
    }

    public static class MilestoneItemModel {
        public String name;
        public String description;
        public int value;
        public boolean isBonus;
    }

    public static class PeriodicTasksModel {
        public int configurationUpdateInterval;
        public int logBalanceInterval;
        public int logBufferSize;
    }

    public static class VelriliaNotificationModel {
        public ArrayList<VelriliaNotificationItemModel> notifications;
    }

    public static class VelriliaNotificationItemModel {
        public String type;
        public long interval;
        public ArrayList<String> triggers;
        public int maxHoursTriggerRandom;
    }

    public static class ViewabilityModel {
        public int idleTime;
    }
}
