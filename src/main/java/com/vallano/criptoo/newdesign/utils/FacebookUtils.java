/*
 * Asks the Facebook SDK for deferred app link data for this install and only logs the result
 * through the Print logger.
 */
package com.vallano.criptoo.newdesign.utils;

import android.app.Activity;

import com.vallano.criptoo.utils.Print;
import com.facebook.applinks.AppLinkData;

public class FacebookUtils {

    private static String TAG = FacebookUtils.class.getSimpleName();

    public static void initFacebookLinks(Activity activity){
        AppLinkData.fetchDeferredAppLinkData(activity,
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                        // String concatenation prints a null result as "null", so the log line is
                        // written even when no link data is found.
                        Print.log(TAG, "[ INIT ] --- Facebook link data: " + appLinkData);
                    }
                });
    }
}
