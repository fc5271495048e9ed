// Stand-in for Meta Audience Network (not served here): AdSettings.
package com.facebook.ads;

public class AdSettings {

    public static void setTestMode(boolean testMode) {
    }
}
