/*
 * Opens the premium screen from its Settings row and checks the slide pager and its dots. It also
 * checks that the purchase controls stay off when no billing store answers, and that the back
 * button returns to Settings.
 */
package com.vallano.criptoo.newdesign.main.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallano.criptoo.R;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.utils.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The premium screen shows four GIF slides with dots; with no store the buy button stays off. */
@RunWith(RobolectricTestRunner.class)
public class PremiumScreenTest {

    @Test
    public void fourSlidesWithDotsAndNoPurchaseWithoutAStore() {
        MainActivity main = Registered.startMain();
        Registered.tap(Registered.openSettings(main), "criptoo_premium");
        View screen = Registered.shown(main).getView();

        RecyclerView slides = screen.findViewById(R.id.rvPremiumSlides);
        // Four slides, and the dots are drawn by the first item decoration of the pager.
        assertEquals(4, slides.getAdapter().getItemCount());
        assertTrue(slides.getItemDecorationAt(0) instanceof DotsIndicatorDecoration);
        TextView firstTitle = slides.getChildAt(0).findViewById(R.id.tvTitle);
        // Position 0 shows the title string named slide4, so the slide order does not follow the
        // numbers in the resource names.
        assertEquals(main.getString(R.string.premium_gif_slide4_title), firstTitle.getText().toString());

        // With no store nothing can be bought: the button is disabled, its subtitle is hidden and
        // the premium flag stays unset.
        assertFalse(screen.findViewById(R.id.ivBuy).isEnabled());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tvBuySubtitle).getVisibility());
        assertFalse(new SharedPrefUtil(main).getBoolean("criptoo_premium", false));

        screen.findViewById(R.id.ivBackButton).performClick();
        ShadowLooper.idleMainLooper();
        // The back button pops to the Settings destination, not to the chats tab.
        assertEquals(R.id.settingsFragmentNew, Registered.destination(main));
    }
}
