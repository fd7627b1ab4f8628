/*
 * Walks one contact profile in a single Robolectric test: two media messages are placed on the
 * server, MainActivity starts as a registered user, the conversation opens by navigation, and its
 * title opens the profile. Each action is a click on a view found through Phones, followed by
 * Server.idle or a Server.until wait. A check of the NavController destination, a server node or
 * the view then follows. All steps share one activity and back stack, so order matters: the
 * premium screen is popped before the gallery is opened.
 */
package com.vallano.criptoo.newdesign.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vallano.criptoo.R;
import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.newdesign.constants.ConfigParams.FirebaseConstants;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.testing.Server;
import com.vallano.criptoo.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.GregorianCalendar;

/** A contact's profile: block and report, the premium-gated read confirmation, the chat's media gallery and its full-screen viewer. */
@RunWith(RobolectricTestRunner.class)
public class ContactProfileTest {

    @Test
    public void blockReportReadConfirmationAndGallery() {
        String me = "0034600000001";
        String other = "0034600000002";
        String meId = StringUtils.encodeString(me);
        String otherId = StringUtils.encodeString(other);
        // The other phone is registered first; the profile then shows its number in + form, e.g.
        // 0034600000002 as +34600000002.
        Phones.registerOnServer(other);
        // GregorianCalendar months count from 0, so these timestamps fall on 5 January and 10
        // March 2026, read back later as 1/5/2026 and 3/10/2026.
        Server.receive(other, me, "m1", "1", " ", "photo1.jpg", new GregorianCalendar(2026, 0, 5, 12, 0).getTimeInMillis());
        Server.receive(other, me, "m2", "2", " ", "video1.mp4", new GregorianCalendar(2026, 2, 10, 12, 0).getTimeInMillis());

        MainActivity main = Phones.startRegistered(me).get();
        NavController nav = Phones.nav(main);
        Bundle args = new Bundle();
        args.putString("conversationId", otherId);
        nav.navigate(R.id.conversationFragment, args);
        Server.idle();
        Phones.<TextView>view(main, R.id.tvConversationTitle).performClick();
        Server.idle();
        assertEquals(R.id.profileFragment, nav.getCurrentDestination().getId());
        assertEquals("+34600000002", Phones.<TextView>view(main, R.id.tvNumber).getText().toString());

        // Block: the other phone's app reads users/<me>/blocked/<other> before it writes to this phone.
        TextView block = Phones.view(main, R.id.btnBlockUser);
        block.performClick();
        // Blocking writes users/<me>/blocked/<other>; the button then reads as unblock.
        assertTrue(Server.until(() -> Server.read(FirebaseConstants.FB_CHILD_USERS, meId, FirebaseConstants.FB_USER_BLOCKED, otherId) != null));
        assertEquals(main.getString(R.string.txt_chatprofile_action_unblockuser), block.getText().toString());

        // Report: reports/<other>/<me> with the server time, beside an earlier user's report.
        String earlierId = StringUtils.encodeString("0034600000003");
        // Seeded so the check below proves the new report is added beside it, and does not replace
        // the whole reports/<other> node.
        Server.root().child(FirebaseConstants.FB_CHILD_REPORTS).child(otherId).child(earlierId).setValue(1000L);
        Phones.<TextView>view(main, R.id.btnReportUser).performClick();
        assertTrue(Server.until(() -> Server.read(FirebaseConstants.FB_CHILD_REPORTS, otherId, meId) != null));
        assertEquals(1000L, Server.read(FirebaseConstants.FB_CHILD_REPORTS, otherId, earlierId));

        // Per-contact read confirmation is premium: unpaid, it opens the premium screen.
        Phones.<TextView>view(main, R.id.btnReadConfirmation).performClick();
        Server.idle();
        assertEquals(R.id.premiumDialogFragment, nav.getCurrentDestination().getId());
        // Back to the profile, whose gallery button the next step taps.
        nav.popBackStack();
        Server.idle();

        // Gallery: the chat's photo and video; the viewer pages from one to the other.
        Phones.<TextView>view(main, R.id.btnGallery).performClick();
        Server.idle();
        assertEquals(R.id.mediaGalleryFragment, nav.getCurrentDestination().getId());
        RecyclerView grid = Phones.view(main, R.id.rvMedia);
        assertTrue(Server.until(() -> grid.getAdapter().getItemCount() == 2));
        // Delete in edit mode with nothing selected asks nothing and keeps both.
        Phones.<TextView>view(main, R.id.tvEdit).performClick();
        // In edit mode this close icon acts as delete; with nothing selected, no dialog appears
        // and the grid keeps both items.
        Phones.view(main, R.id.ivClose).performClick();
        Server.idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, grid.getAdapter().getItemCount());
        // Edit is tapped again, and after that a plain tap on an item opens the viewer.
        Phones.<TextView>view(main, R.id.tvEdit).performClick();
        Server.idle();
        // The RecyclerView needs a measure and layout pass before findViewHolderForAdapterPosition
        // can return a holder.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // The grid order is not assumed: the photo's index is whichever position holds m1, and the
        // video is at 1 - photo.
        int photo = ((ListAdapter<ChatItem, ?>) grid.getAdapter()).getCurrentList().get(0).getMessageId().equals("m1") ? 0 : 1;
        grid.findViewHolderForAdapterPosition(photo).itemView.performClick();
        Server.idle();
        assertEquals(R.id.mediaGalleryDetailFragment, nav.getCurrentDestination().getId());
        ViewPager pager = Phones.view(main, R.id.viewpager);
        TextView date = Phones.view(main, R.id.tvTimestamp);
        assertEquals(2, pager.getAdapter().getCount());
        // The viewer opens on the tapped item and shows the image page and the photo's date for
        // it.
        assertEquals(photo, pager.getCurrentItem());
        assertTrue(pager.getAdapter().instantiateItem(pager, photo) instanceof com.vallano.criptoo.newdesign.profile.gallery.MediaGalleryImagePageFragment);
        assertEquals("1/5/2026", date.getText().toString());
        pager.setCurrentItem(1 - photo);
        Server.idle();
        assertEquals(1 - photo, pager.getCurrentItem());
        assertTrue(pager.getAdapter().instantiateItem(pager, 1 - photo) instanceof com.vallano.criptoo.newdesign.profile.gallery.MediaGalleryVideoPageFragment);
        assertEquals("3/10/2026", date.getText().toString());

        // Closed, the viewer takes its pages with it: none is left in the activity.
        Phones.view(main, R.id.ivClose).performClick();
        Server.idle();
        assertEquals(R.id.mediaGalleryFragment, nav.getCurrentDestination().getId());
        // Only the activity's own fragment manager is searched for leftover page fragments.
        for (Fragment left : main.getSupportFragmentManager().getFragments()) {
            assertFalse(left + " left behind", left instanceof com.vallano.criptoo.newdesign.profile.gallery.MediaGalleryImagePageFragment
                    || left instanceof com.vallano.criptoo.newdesign.profile.gallery.MediaGalleryVideoPageFragment);
        }
    }
}
