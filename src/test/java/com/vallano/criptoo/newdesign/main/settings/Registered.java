/*
 * Helpers shared by the settings tests. The ones that drive the UI idle the main looper
 * afterwards, so callers see the effect of a tap, pick or answer as soon as the call returns.
 * startMain fakes a Wi-Fi network and stores a returning user. The other helpers reach screens
 * through the NavHostFragment or through Robolectric's activity and dialog shadows. Tests call
 * startMain first and pass the activity it returns to openSettings, then call tap or pick on the
 * fragment that openSettings returns.
 */
package com.vallano.criptoo.newdesign.main.settings;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.Preference;

import com.vallano.criptoo.R;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.newdesign.pincode.PinLockActivity;
import com.vallano.criptoo.testing.ReturningUser;
import com.vallano.criptoo.utils.StringUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * A returning registered user on a Wi-Fi connection: Splash signs in, MainActivity opens, and the
 * Settings tab is tapped. Small steps the settings tests share.
 */
final class Registered {

    static final String PHONE = "0034600111333";
    /**
     * The encoded number is this user's key on the server, used in the paths the tests read.
     */
    static final String ME = StringUtils.encodeString(PHONE);

    private Registered() {
    }

    static MainActivity startMain() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is set on the capabilities of the active network and the connectivity broadcast is
        // sent sticky, so code reading either source sees a connection.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        // The user and the number are stored before the launch so that it takes the returning-user
        // path.
        ReturningUser.store(PHONE);
        ReturningUser.storeNumber(PHONE);
        return ReturningUser.startMain().get();
    }

    static SettingsFragment openSettings(MainActivity main) {
        main.findViewById(R.id.settingsFragmentNew).performClick();
        ShadowLooper.idleMainLooper();
        // The cast assumes the Settings destination is the one now shown.
        return (SettingsFragment) shown(main);
    }

    static Fragment shown(MainActivity main) {
        // The looper is idled before the read so that pending navigation is applied first.
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        ShadowLooper.idleMainLooper();
        // The primary navigation fragment of the host's child manager is the screen currently on
        // top.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static int destination(MainActivity main) {
        // Returns the id of the current destination, which the tests compare with destination ids
        // such as R.id.premiumDialogFragment.
        return NavHostFragment.findNavController(shown(main)).getCurrentDestination().getId();
    }

    /** A tap on the row of the preference with this key. */
    static void tap(SettingsFragment settings, String key) {
        Preference preference = settings.findPreference(key);
        preference.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens a list preference and taps the entry with this value. */
    static void pick(SettingsFragment settings, String key, String value) {
        // Looked up before the tap because the row index comes from the preference's entry values.
        androidx.preference.ListPreference list = settings.findPreference(key);
        tap(settings, key);
        // The preference library adds the list dialog under this fixed tag to the settings
        // fragment's parent manager.
        DialogFragment chooser = (DialogFragment) settings.getParentFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        ListView rows = ((androidx.appcompat.app.AlertDialog) chooser.getDialog()).getListView();
        // findIndexOfValue gives -1 for a value that is not among the entry values.
        int index = list.findIndexOfValue(value);
        rows.performItemClick(null, index, index);
        ShadowLooper.idleMainLooper();
    }

    /** The system's answer to a permission request, delivered as Android delivers it. */
    static void answer(Activity activity, ShadowActivity.PermissionsRequest request, int result) {
        // Every requested permission gets the same result.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        // The Intent packs the names and results under the platform's own permission-reply action
        // and extras.
        Intent data = new Intent("android.content.pm.action.REQUEST_PERMISSIONS")
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // dispatchActivityResult is not public, so it is called by reflection with the who string
        // used for permission requests. That lets the reply reach the activity through its
        // permission-result path.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchActivityResult",
                ReflectionHelpers.ClassParameter.from(String.class, "@android:requestPermissions:"),
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, data),
                ReflectionHelpers.ClassParameter.from(String.class, "permission answer"));
        ShadowLooper.idleMainLooper();
    }

    /** The PIN screen the activity has just asked for: the digits are typed and its answer goes back. */
    static void typePin(Activity activity, String pin) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent asked = shadow.getNextStartedActivityForResult().intent;
        // The PIN screen is built from the Intent the activity started, so it gets the same
        // extras.
        PinLockActivity pinScreen = Robolectric.buildActivity(PinLockActivity.class, asked).setup().get();
        for (char digit : pin.toCharArray()) {
            // Each digit char becomes its number; for example '5' - '0' is 5.
            pinScreen.onKeyboardClick(digit - '0');
        }
        // Whatever result code the PIN screen set is handed back, with no data.
        shadow.receiveResult(asked, Shadows.shadowOf(pinScreen).getResultCode(), null);
        ShadowLooper.idleMainLooper();
    }

    static Dialog latestDialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first search that tests the root itself first. The first match in child order
        // wins, and null means no view of that type.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
