package com.vallano.criptoo.newdesign.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.vallano.criptoo.R;
import com.vallano.criptoo.utils.SharedPrefUtil;

import java.util.Locale;

/**
 * Some makers stop apps from starting in the background unless the user allows it in a screen of
 * their own, and then pushes do not arrive. The user is asked once to allow it.
 */
public class NotificationsUtils {

    private static final String PREF_AUTOSTART_ASKED = "autostart_asked";

    public interface DialogDisplayInterface {
        /**
         * "ok" when the maker's screen was opened, "ko" when the user declined or it could not
         * open.
         */
        void onClick(String option);
    }

    /**
     * True when the brand is one with an auto-start screen and the user has not been asked yet.
     */
    public static boolean enableAutoStart(Context context, String brand) {
        return getAutoStartIntent(brand) != null
                && !new SharedPrefUtil(context).getBoolean(PREF_AUTOSTART_ASKED, false);
    }

    /**
     * Asks the user to allow auto-start. The answer is stored, so the question is not asked again.
     */
    public static void dispayDialog(final Activity activity, final String brand, final DialogDisplayInterface listener) {
        DialogHelper.showYesNoDialog(activity, R.string.autostart_dialog_title, R.string.autostart_dialog_message,
                android.R.string.ok, android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new SharedPrefUtil(activity).saveBoolean(PREF_AUTOSTART_ASKED, true);
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            try {
                                activity.startActivity(getAutoStartIntent(brand));
                                listener.onClick("ok");
                            } catch (ActivityNotFoundException | SecurityException e) {
                                listener.onClick("ko");
                            }
                        } else {
                            listener.onClick("ko");
                        }
                    }
                });
    }

    private static Intent getAutoStartIntent(String brand) {
        String packageName;
        String className;
        switch (brand.toLowerCase(Locale.ROOT)) {
            case "xiaomi":
            case "redmi":
            case "poco":
                packageName = "com.miui.securitycenter";
                className = "com.miui.permcenter.autostart.AutoStartManagementActivity";
                break;
            case "oppo":
                packageName = "com.coloros.safecenter";
                className = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
                break;
            case "vivo":
                packageName = "com.vivo.permissionmanager";
                className = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
                break;
            case "letv":
                packageName = "com.letv.android.letvsafe";
                className = "com.letv.android.letvsafe.AutobootManageActivity";
                break;
            case "honor":
                packageName = "com.huawei.systemmanager";
                className = "com.huawei.systemmanager.optimize.process.ProtectActivity";
                break;
            case "huawei":
                packageName = "com.huawei.systemmanager";
                className = "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity";
                break;
            case "asus":
                packageName = "com.asus.mobilemanager";
                className = "com.asus.mobilemanager.entry.FunctionActivity";
                break;
            default:
                return null;
        }
        return new Intent().setComponent(new ComponentName(packageName, className));
    }
}
