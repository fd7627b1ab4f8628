/*
 * Builds TutorialActivity with one of two intents, finds buttons by their text through a recursive
 * view search, and checks what happens next. One intent is the one the splash starts on a first
 * launch; the other is the one Settings help builds with nextactivity=mainactivity. From the
 * splash, stepping to the last slide and pressing ok, or pressing cancel, opens
 * ValidationActivity. From Settings, cancel only finishes.
 */
package com.vallano.criptoo.newdesign.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager2.widget.ViewPager2;

import com.vallano.criptoo.newdesign.init.validation.ValidationActivity;
import com.vallano.criptoo.utils.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The tutorial's five slides; skip or done opens validation; from Settings help it only finishes. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void fiveSlidesThenDoneOpensValidation() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, fromSplash()).setup().get();
        ShadowLooper.idleMainLooper();
        // Opening the tutorial stores false. The default of true makes a missing key fail here.
        assertFalse(new SharedPrefUtil(tutorial).getBoolean("SHOW_WALKTHGOURH", true));

        ViewPager2 pager = find(tutorial.getWindow().getDecorView(), ViewPager2.class).get(0);
        assertEquals(5, pager.getAdapter().getItemCount());
        // The arrow is shown on slides 0 to 3 and hidden on slide 4. For example, at i = 4 isShown
        // must be false, and no click happens.
        for (int i = 0; i < 5; i++) {
            assertEquals(i, pager.getCurrentItem());
            assertEquals(i < 4, button(tutorial, "\u2192").isShown());
            if (i < 4) {
                button(tutorial, "\u2192").performClick();
                // Idling lets the pager settle on the next page before getCurrentItem is checked
                // again.
                ShadowLooper.idleMainLooper();
            }
        }
        // On the last slide the ok button ends the tutorial.
        button(tutorial, tutorial.getString(android.R.string.ok)).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = Shadows.shadowOf(tutorial).getNextStartedActivity();
        assertEquals(ValidationActivity.class.getName(), next.getComponent().getClassName());
        // The tutorial closes itself after starting validation.
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void skipOpensValidation() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, fromSplash()).setup().get();
        ShadowLooper.idleMainLooper();
        // The cancel-labelled button skips the remaining slides.
        button(tutorial, tutorial.getString(android.R.string.cancel)).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = Shadows.shadowOf(tutorial).getNextStartedActivity();
        assertEquals(ValidationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void fromSettingsHelpItOnlyFinishes() {
        // The intent SettingsFragment.startTutorialActivity builds.
        Intent help = new Intent(RuntimeEnvironment.getApplication(), TutorialActivity.class);
        // This extra is what tells the tutorial it came from Settings help.
        help.putExtra("nextactivity", "mainactivity");
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, help).setup().get();
        ShadowLooper.idleMainLooper();
        button(tutorial, tutorial.getString(android.R.string.cancel)).performClick();
        ShadowLooper.idleMainLooper();

        // No activity is started; the tutorial only closes.
        assertNull(Shadows.shadowOf(tutorial).getNextStartedActivity());
        assertTrue(tutorial.isFinishing());
    }

    /** The intent the splash screen starts the tutorial with on a first launch. */
    private static Intent fromSplash() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Also asserts the first-launch route, so a broken splash fails here rather than later.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static Button button(TutorialActivity activity, String text) {
        for (Button b : find(activity.getWindow().getDecorView(), Button.class)) {
            // contentEquals compares the CharSequence from getText without needing a String.
            if (text.contentEquals(b.getText())) {
                return b;
            }
        }
        // Throws, rather than returning null, so a missing label fails with that label in the
        // message.
        throw new AssertionError("No button " + text);
    }

    /**
     * Depth-first, with a parent before its children and the root itself included, so the first
     * match is the outermost one.
     */
    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
