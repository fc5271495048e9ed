// Stand-in for Firebase Instance ID (not served here): InstanceIdResult.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
