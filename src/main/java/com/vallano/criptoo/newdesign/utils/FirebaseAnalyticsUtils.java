/*
 * Sends events to Firebase Analytics through static helpers, each of which fetches the
 * FirebaseAnalytics instance for the given context. initFirebaseAnalytics sets the user ID, and
 * events logged before that call carry none. Each log method packs its values into a Bundle under
 * fixed parameter keys and logs one named event.
 */
package com.vallano.criptoo.newdesign.utils;

import android.content.Context;
import android.os.Bundle;

import com.vallano.criptoo.utils.Print;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsUtils {

    private static final String TAG = FirebaseAnalyticsUtils.class.getSimpleName();

    public static void initFirebaseAnalytics(Context mContext, String username){
        Print.log(TAG, "[ INIT ] --- Init Crashlytics");
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        firebaseAnalytics.setUserId(username);
    }

    public static void logNotification(Context mContext){
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        Bundle params = new Bundle();
        // The count is always 1, so summing it over events gives the number of notifications
        // received.
        params.putInt("count", 1);
        firebaseAnalytics.logEvent("notification_received", params);
    }

    public static void logMessageSent(Context mContext, String mediaType, boolean isGroup){
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        Bundle params = new Bundle();
        params.putString("Media_Type", mediaType);
        params.putBoolean("Is_for_a_Group", isGroup);
        firebaseAnalytics.logEvent("Message_Sent", params);
    }

    public static void logRegistrationInfo(Context mContext, String type, int exceptionType, String exceptMessage){
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        Bundle params = new Bundle();
        params.putString("validation_type", type);
        params.putInt("exception_type", exceptionType);
        // exceptMessage is sent as validation_info, next to exception_type, in the
        // validation_event event.
        params.putString("validation_info", exceptMessage);
        firebaseAnalytics.logEvent("validation_event", params);
    }
}
