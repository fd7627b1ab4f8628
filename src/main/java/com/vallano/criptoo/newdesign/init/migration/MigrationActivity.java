/*
 * Splash screen that checks the app version and then runs the local database migration before
 * opening MainActivity. onCreate sets the layout, injects the fields, then builds the view model;
 * setupViewModel needs the injected factory, so injection must come first. The version observer
 * either shows a popup that leads to the store page or starts the migration, which chains a groups
 * step and a contacts and chat step, each gated by a preference flag. MainActivity opens once the
 * second step reports a non-null value, or at once when that step was already done.
 */
package com.vallano.criptoo.newdesign.init.migration;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.vallano.criptoo.R;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.newdesign.utils.DialogHelper;
import com.vallano.criptoo.utils.SharedPrefUtil;

import dagger.android.AndroidInjection;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import javax.inject.Inject;

public class MigrationActivity extends AppCompatActivity implements HasSupportFragmentInjector {

    private static final String TAG = "MigrationActivity";

    /**
     * Set by AndroidInjection.inject in setupDagger and returned by supportFragmentInjector, so
     * fragments hosted here get their injections from it.
     */
    @Inject DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector;
    @Inject ViewModelProvider.Factory viewModelFactory;

    private MigrationViewModel viewModel;

    /**
     * A code of 241 shows the popup whose button opens the store page; any other non-null code
     * starts the migration; null does nothing, so the screen waits for the next value.
     */
    private Observer<Integer> appVersionObserver = new Observer<Integer>() {
        @Override
        public void onChanged(@Nullable Integer errorCode) {
            if (errorCode != null) {
                if (errorCode != 241) {
                    triggerMigrationProcess();
                } else {
                    DialogHelper.showOkDialog(MigrationActivity.this, R.string.txt_title_popup, R.string.txt_message_popup, R.string.txt_button_popup, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Open Google Play Store
                            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                            // The market: URI needs an installed app that handles it; when none
                            // does, ActivityNotFoundException sends the user to the web store page
                            // instead. Both paths finish this activity.
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                finish();
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                finish();
                            }
                        }
                    });
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();
        // Must run before setupViewModel, which reads viewModelFactory; with the order swapped the
        // factory would still be null there.
        setupDagger();
        setupViewModel();
    }

    private void initUI() {
        setContentView(R.layout.activity_splash);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
        return dispatchingAndroidInjector;
    }

    private void setupDagger() {
        AndroidInjection.inject(this);
    }

    private void setupViewModel() {
        viewModel = new ViewModelProvider(this, viewModelFactory).get(MigrationViewModel.class);
        // Observing with this activity as owner means the callback runs only while it is started
        // and is removed when it is destroyed.
        viewModel.needsAppVersionUpdate().observe(this, appVersionObserver);
    }

    /**
     * Groups migrate first, then contacts, chat list and chat items. Both flags default to true,
     * so a missing pref means the step still has to run. Each flag is stored false once its
     * LiveData fires, even with null. When the groups flag is already false, the contact and chat
     * step still runs if MIGRATION_PROCESS_6 is true.
     */
    private void triggerMigrationProcess() {
        // The same instance is handed to the second step, so both flags are read and written
        // through it.
        final SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this);

        if (sharedPrefUtil.getBoolean("MIGRATION_PROCESS_GROUPS", true)) {
            // The returned LiveData is a static field in the view model, so a value it got in an
            // earlier run is delivered at once to this new observer.
            viewModel.encryptGroupsDatabase().observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(@Nullable Integer integer) {
                    if (integer != null) {
                        triggerContactsAndChatsMigration(sharedPrefUtil);
                    }
                    sharedPrefUtil.saveBoolean("MIGRATION_PROCESS_GROUPS", false);
                }
            });
        } else {
            triggerContactsAndChatsMigration(sharedPrefUtil);
        }
    }

    /**
     * Contacts, chat list and chat items. MainActivity opens only on a non-null result or when
     * this step was already done.
     */
    private void triggerContactsAndChatsMigration(final SharedPrefUtil sharedPrefUtil) {
        if (sharedPrefUtil.getBoolean("MIGRATION_PROCESS_6", true)) {
            viewModel.encryptDatabase().observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(@Nullable Integer integer) {
                    if (integer != null) {
                        startMainActivity();
                    }
                    sharedPrefUtil.saveBoolean("MIGRATION_PROCESS_6", false);
                }
            });
        } else {
            startMainActivity();
        }
    }

    private void startMainActivity() {
        // Finishing here keeps the back button from returning to the splash screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

}
