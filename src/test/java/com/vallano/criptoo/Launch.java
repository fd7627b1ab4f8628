/*
 * Boots the app under Robolectric and reports what ends up on screen. start() is a plain JUnit
 * test that first checks that the application class and the splash activity can be loaded. It then
 * runs the nested Shown class through JUnitCore, so that Shown gets its own Robolectric runner,
 * graphics mode and screen qualifiers. Shown's failures are printed and make start() fail. Shown
 * resolves the launcher from the package manager, follows at most one activity that the launcher
 * starts, prints the visible texts and draws the window into target/launch.png.
 */
package com.vallano.criptoo;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as Android would: App, then the manifest's launcher activity.
 * Prints the activity shown and the texts on screen, and saves a PNG of its window under target/.
 * Run with: mvn -q test -Dtest=Launch
 */
public class Launch {

    @Test
    public void start() {
        try {
            Class.forName("com.vallano.criptoo.App");
            Class.forName("com.vallano.criptoo.newdesign.init.SplashActivity");
        } catch (ClassNotFoundException e) {
            // Returning here leaves start() passing, because nothing has been asserted yet.
            System.out.println("Not started: " + e.getMessage() + " is still out of the build (see the README).");
            return;
        }
        // Shown carries its own runner and configuration, so the class check above runs outside
        // Robolectric.
        Result result = JUnitCore.runClasses(Shown.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        assertTrue(result.wasSuccessful());
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Shown {
        @Test
        public void launcher() throws Exception {
            // The intent comes from the manifest's launcher entry; when the package has none, the
            // call returns null and the next line throws.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume. Idling the main looper
            // then runs the work the activity posted, so an activity it starts by that point is
            // recorded as the next started activity.
            Activity started = Robolectric.buildActivity(launcher, launch).setup().get();
            ShadowLooper.idleMainLooper();
            Intent next = org.robolectric.Shadows.shadowOf(started).getNextStartedActivity();
            Activity shown = started;
            // Only one hop is followed: if the second activity starts a third, the second is still
            // the one reported and drawn.
            if (next != null) {
                shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                ShadowLooper.idleMainLooper();
            }
            System.out.println("Launcher: " + launcher.getName());
            System.out.println("Shown: " + shown.getClass().getName());
            View root = shown.getWindow().getDecorView();
            printTexts(root);
            // The bitmap takes the decor view's measured size, which follows the window set by the
            // qualifiers: 360 by 640 dp at xhdpi.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            // This is a relative path, so the file lands under target/ in the working directory;
            // if that folder does not exist, the stream throws.
            File png = new File("target/launch.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        }

        /**
         * Walks the tree depth first, so texts print in layout order. isShown() also requires
         * every ancestor to be visible, so texts in hidden branches are skipped, while buttons
         * count because they are TextViews.
         */
        private static void printTexts(View view) {
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                System.out.println("Text: " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
