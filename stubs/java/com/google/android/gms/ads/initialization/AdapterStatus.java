// Stand-in for the Google Mobile Ads SDK (not served here): AdapterStatus.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
}
