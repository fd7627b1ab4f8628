/*
 * Sets up process-wide state when the application starts. onCreate applies the saved dark-mode
 * choice, initialises bundled EmojiCompat, builds the Dagger component that injects this object's
 * activity injector, and registers a Play Store listener that only logs purchase changes. The
 * constructor stores the static instance and the Billing field is built during construction, so
 * both exist before onCreate runs. activityInjector returns null until initDagger has run.
 */
package com.vallano.criptoo;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.emoji.bundled.BundledEmojiCompatConfig;
import androidx.emoji.text.EmojiCompat;

import com.vallano.criptoo.di.app.DaggerAppComponent;
import com.vallano.criptoo.utils.Print;
import com.vallano.criptoo.utils.SharedPrefUtil;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import javax.inject.Inject;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.PlayStoreListener;

/** ESTA ES LA CLASE SINGLETON QUE CONFIGURA LA APP PARA TODA LA APP Y TODOS LOS ACTIVITIES*/

public class App extends Application implements HasActivityInjector {

    private final static String TAG = "App";

    /**
     * Only the inject call in initDagger fills this; activityInjector hands it to Dagger's
     * activity injection.
     */
    @Inject
    DispatchingAndroidInjector<Activity> dispatchingAndroidInjector;

    private static App sInstance;

    public App() {
        sInstance = this;
    }

    /**
     * Returns the instance the constructor stored, so it is null only before the platform
     * constructs the application.
     */
    public static App get() {
        return sInstance;
    }

    public Billing getmBilling() {
        return mBilling;
    }

    /**
     * This field initialiser runs during construction and passes this before onCreate. The
     * configuration overrides only the public key.
     */
    private final Billing mBilling = new Billing(this, new Billing.DefaultConfiguration() {
        @Override
        public String getPublicKey() {
            return "YOUR_PLAY_LICENSE_PUBLIC_KEY";
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();

        /** CHECK SHARED PREFERENCES ON FOR DARK MODE */

        checkForDarkMode();

        /** CONFIG DE EMOJICOMPACT */

        final EmojiCompat.Config config = new BundledEmojiCompatConfig(this);
        config.setReplaceAll(true)
                .setEmojiSpanIndicatorEnabled(false)
                .setUseEmojiAsDefaultStyle(true)
                .setEmojiSpanIndicatorColor(Color.RED)
                .registerInitCallback(new EmojiCompat.InitCallback() {
                    @Override
                    public void onInitialized() {
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                    }
                });

        // replaceAll swaps even emoji the system font can draw; the span indicator stays off, so
        // nothing is painted behind the ones it replaced.
        EmojiCompat.init(config);

    /** INICIALIZACIÓN DE DAGGER  */

        initDagger();

        /** BILLING **/

        mBilling.addPlayStoreListener(new PlayStoreListener() {
            @Override
            public void onPurchasesChanged() {
                Print.log(TAG, "[[[ Purchases changed ]]]");
            }
        });
    }

    @Override
    public DispatchingAndroidInjector<Activity> activityInjector() {
        return dispatchingAndroidInjector;
    }

    /**
     * Builds the component around this application and injects its fields, which fills
     * dispatchingAndroidInjector.
     */
    private void initDagger() {
        DaggerAppComponent.builder()
                .application(this)
                .build()
                .inject(this);
    }

    private void checkForDarkMode() {
        SharedPrefUtil prefUtil = new SharedPrefUtil(this);
        // A missing key reads as false, so a fresh install starts in light mode. Either branch
        // replaces any earlier default night mode.
        boolean darkMode = prefUtil.getBoolean("dark_mode", false);
        if (darkMode) AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

}
