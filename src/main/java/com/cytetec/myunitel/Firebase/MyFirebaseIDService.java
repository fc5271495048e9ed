/*
 * Listens for Firebase instance-ID token refreshes and reads the newly issued token from
 * FirebaseInstanceId.
 */
package com.cytetec.myunitel.Firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
    }
}
