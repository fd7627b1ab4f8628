/*
 * Shows a five-slide portrait intro and, when the user skips or finishes it, opens the screen
 * named by the "nextactivity" intent extra or simply closes. In onCreate, readParams runs before
 * initSlides; it stores the target name and, when launched with "initialtutorial" set to true,
 * saves false under SHOW_WALKTHGOURH. Skip and Done both lead to startNextActivity, and the
 * activity also finishes itself whenever it stops.
 */
package com.vallano.criptoo.newdesign.init;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.transition.Fade;

import androidx.fragment.app.Fragment;

import com.vallano.criptoo.R;
import com.vallano.criptoo.newdesign.aux.SampleSlide;
import com.vallano.criptoo.newdesign.init.validation.ValidationActivity;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.github.paolorotolo.appintro.AppIntro;

public class TutorialActivity extends AppIntro {

    /**
     * Target name from the "nextactivity" extra; it stays null when there are no extras, and then
     * leaving the tutorial only closes it.
     */
    private String nextActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readParams();
        initSlides();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on every stop keeps the tutorial off the back stack once another screen covers
        // it or the app goes to the background.
        finish();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        startNextActivity();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        startNextActivity();
    }

    private void initSlides() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        addSlide(SampleSlide.newInstance(R.layout.fragment_walkthrough_screen1_new));
        addSlide(SampleSlide.newInstance(R.layout.fragment_walkthrough_screen2_new));
        addSlide(SampleSlide.newInstance(R.layout.fragment_walkthrough_screen3_new));
        addSlide(SampleSlide.newInstance(R.layout.fragment_walkthrough_screen4_new));
        addSlide(SampleSlide.newInstance(R.layout.fragment_walkthrough_screen5_new));

        showSkipButton(true);
        setProgressButtonEnabled(true);
        showStatusBar(false);
    }

    private void readParams() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                nextActivity = extras.getString("nextactivity");
                // The preference is written only when the caller passes initialtutorial as true; a
                // missing or false flag leaves the stored value untouched.
                if (extras.containsKey("initialtutorial") && extras.getBoolean("initialtutorial"))
                    new SharedPrefUtil(this).saveBoolean("SHOW_WALKTHGOURH", false);
            }
        }
    }

    private void startNextActivity() {
        Intent intent = null;
        if (nextActivity != null) {
            // Only "validationactivity" yields an intent; "mainactivity" falls through to default,
            // so that value, any other value and null all leave intent null.
            switch (nextActivity) {
                case "validationactivity":
                    intent = new Intent(this, ValidationActivity.class);
                    break;
                case "mainactivity":
                    //TODO: main activity
                default:
            }
        }
        if (intent != null) {
            // The fades are set on this window just before the next screen starts, and this
            // activity is finished in both branches.
            getWindow().setEnterTransition(new Fade(Fade.MODE_IN));
            getWindow().setExitTransition(new Fade(Fade.MODE_OUT));
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }
}
