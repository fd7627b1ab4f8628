/*
 * Saves a local and a server timestamp through SharedPrefUtil, plus local minus server under
 * timeStampDifference: 1000 and 400 store 600.
 */
package com.vallano.criptoo.utils;

import android.content.Context;

/*
 * update the timestamp and
 * device timestamp locally
 */

public class TimeStampsUtils {


    public static void updateTimeStamps(Context pContext, long pTimeStamp, long pServerTimeStamp) {
        SharedPrefUtil vSharedPrefUtil = new SharedPrefUtil(pContext);
        vSharedPrefUtil.saveLong(Constants.ARG_TIMESTAMP, pTimeStamp);
        vSharedPrefUtil.saveLong(Constants.ARG_SERVERTIMESTAMP, pServerTimeStamp);
        vSharedPrefUtil.saveLong("timeStampDifference", pTimeStamp - pServerTimeStamp);
    }


}
