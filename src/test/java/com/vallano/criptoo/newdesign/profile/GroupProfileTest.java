/*
 * Drives a group profile through MainActivity under Robolectric. The setup writes groups/<id> and
 * the user's link to it to the server, supplies address-book entries and permissions, and waits on
 * MainSharedViewModel's cache before opening the conversation and its profile. Each action is a
 * click or list choice made through small helpers that find dialogs, rows and views, followed by
 * Server.idle or a Server.until check of server nodes and of the info messages other phones
 * receive. The first test runs rename, add, remove, admin, image and leave in that order on one
 * activity, so each step starts from the state the previous one left. The second test recreates
 * the activity while dialogs are open.
 */
package com.vallano.criptoo.newdesign.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.vallano.criptoo.R;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.group.GroupUserItem;
import com.vallano.criptoo.newdesign.constants.ConfigParams.FirebaseConstants;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.newdesign.main.MainSharedViewModel;
import com.vallano.criptoo.testing.AddressBook;
import com.vallano.criptoo.testing.Gallery;
import com.vallano.criptoo.testing.Server;
import com.vallano.criptoo.utils.StringUtils;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A group's profile: rename, add two, remove one, make one admin, change the image, leave. */
@RunWith(RobolectricTestRunner.class)
public class GroupProfileTest {

    /**
     * Five phones, with ME as the signed-in user; the tests use each one in its
     * StringUtils.encodeString form as a server key.
     */
    private static final String ME = "0034611000001";
    private static final String BEA = "0034611000002";
    private static final String CARL = "0034611000003";
    private static final String DANA = "0034611000004";
    private static final String ELI = "0034611000005";

    @Test
    public void renameAddRemoveAdminImageAndLeave() throws Exception {
        // The same encoded id keys groups/<id>, the user's groups link and the conversationId
        // argument.
        String groupId = StringUtils.encodeString("G" + ME + "1700000000000");
        for (String phone : new String[] {BEA, CARL, DANA, ELI}) {
            Phones.registerOnServer(phone);
        }
        // The group this user made in an earlier install, as the server keeps it.
        Map<String, Object> users = new HashMap<>();
        // Initial members: ME as the only admin, plus Bea and Carl; Dana and Eli are registered
        // but stay outside the group until the add step.
        users.put(StringUtils.encodeString(ME), member(ME, GroupUserItem.IS_ADMIN));
        users.put(StringUtils.encodeString(BEA), member(BEA, GroupUserItem.IS_NOT_ADMIN));
        users.put(StringUtils.encodeString(CARL), member(CARL, GroupUserItem.IS_NOT_ADMIN));
        Map<String, Object> group = new HashMap<>();
        group.put(FirebaseConstants.FB_GROUP_PARAM_ID, groupId);
        group.put(FirebaseConstants.FB_GROUP_PARAM_NAME, StringUtils.encodeString("Friends"));
        group.put(FirebaseConstants.FB_GROUP_PARAM_USERS, users);
        FirebaseDatabase.getInstance().getReference().child(FirebaseConstants.FB_CHILD_GROUPS).child(groupId).setValue(group);
        // The user's own node links to the group too, matching the group node's users entry.
        FirebaseDatabase.getInstance().getReference().child(FirebaseConstants.FB_CHILD_USERS).child(StringUtils.encodeString(ME))
                .child(FirebaseConstants.FB_CHILD_GROUPS).child(groupId).setValue(groupId);
        // The four numbers come in different written forms, with and without +34 and spaces; the
        // wait below still expects four contacts in the cache.
        AddressBook.fill("Bea", "+34 611 000 002", "Carl", "611000003", "Dana", "611 000 004", "Eli", "+34611000005");

        ActivityController<MainActivity> controller = Phones.startRegistered(ME);
        MainActivity main = controller.get();
        // The user lets the app read the address book when it asks.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(123, new String[] {Manifest.permission.READ_CONTACTS}, new int[] {PackageManager.PERMISSION_GRANTED});
        // ViewModelProvider on the same activity returns the instance the activity already holds,
        // so its caches reflect what the app loaded.
        MainSharedViewModel viewModel = new androidx.lifecycle.ViewModelProvider(main).get(MainSharedViewModel.class);
        assertTrue(Server.until(() -> viewModel.getGroupItemFromCache(groupId) != null && viewModel.getContactsFromCache().size() == 4));

        NavController nav = Phones.nav(main);
        Bundle args = new Bundle();
        args.putString("conversationId", groupId);
        nav.navigate(R.id.conversationFragment, args);
        Server.idle();
        Phones.<TextView>view(main, R.id.tvConversationTitle).performClick();
        Server.idle();
        assertEquals(R.id.profileFragment, nav.getCurrentDestination().getId());
        assertEquals("Friends", Phones.<TextView>view(main, R.id.tvName).getText().toString());

        // Rename: an empty name asks again; then the new name goes to the server and an info message to the members.
        Phones.<TextView>view(main, R.id.tvName).performClick();
        // The first answer is empty and the dialog must come back; answerInput asserts that the
        // latest dialog is showing before typing the second name.
        answerInput("");
        answerInput("Climbers");
        // The name is stored encoded, so it is decoded before comparing; Carl's info message has
        // the form <ME>|changed|<new name>.
        assertTrue(Server.until(() -> "Climbers".equals(StringUtils.decodeString((String) Server.read(FirebaseConstants.FB_CHILD_GROUPS, groupId, FirebaseConstants.FB_GROUP_PARAM_NAME)))));
        assertTrue(Server.until(() -> Phones.infoMessages(CARL).contains(ME + "|changed|Climbers")));

        // Add Dana and Eli.
        Phones.<TextView>view(main, R.id.tvAddParticipant).performClick();
        Server.idle();
        // Dialogs here share the tag FRAGMENT, so this lookup finds whichever one is open; the
        // crop dialog later is found the same way.
        DialogFragment add = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT");
        RecyclerView contacts = add.requireView().findViewById(R.id.rvContacts);
        // Two rows: of the four contacts, Bea and Carl are already members.
        assertEquals(2, contacts.getAdapter().getItemCount());
        // Dana is found by searching; with the search cleared, Eli is listed again.
        EditText search = add.requireView().findViewById(R.id.etSearch);
        search.setText("dan");
        assertTrue(Server.until(() -> contacts.getAdapter().getItemCount() == 1));
        // Rows must be laid out before a view holder can be found by position.
        layout(contacts);
        contacts.findViewHolderForAdapterPosition(0).itemView.performClick();
        search.setText("");
        assertTrue(Server.until(() -> contacts.getAdapter().getItemCount() == 2));
        layout(contacts);
        contacts.findViewHolderForAdapterPosition(1).itemView.performClick();
        add.requireView().findViewById(R.id.btnNext).performClick();
        // Each added phone appears as an encoded key under the group's users.
        assertTrue(Server.until(() -> usersOnServer(groupId).containsKey(StringUtils.encodeString(DANA))
                && usersOnServer(groupId).containsKey(StringUtils.encodeString(ELI))));
        assertTrue(Server.until(() -> Phones.infoMessages(CARL).contains(ME + "|added|" + DANA)
                && Phones.infoMessages(CARL).contains(ME + "|added|" + ELI)));
        // The added ones are told too: it is how their apps learn of the group.
        assertTrue(Server.until(() -> Phones.infoMessages(DANA).contains(ME + "|added|" + DANA)
                && Phones.infoMessages(ELI).contains(ME + "|added|" + ELI)));
        // Waits for the participant list to hold both old and new members; the count then includes
        // 5: ME, Bea, Carl, Dana and Eli.
        assertTrue(Server.until(() -> participantRow(main, BEA) >= 0 && participantRow(main, ELI) >= 0));
        assertTrue(Phones.<TextView>view(main, R.id.tvParticipantsNumber).getText().toString().contains("5"));

        // Remove Bea: she is told too.
        chooseParticipantOption(main, BEA, R.string.txt_action_removeuser);
        // Bea's key leaves the group's users, and both she and Carl get <ME>|kicked|<Bea>.
        assertTrue(Server.until(() -> !usersOnServer(groupId).containsKey(StringUtils.encodeString(BEA))));
        assertTrue(Server.until(() -> Phones.infoMessages(BEA).contains(ME + "|kicked|" + BEA)
                && Phones.infoMessages(CARL).contains(ME + "|kicked|" + BEA)));

        // Make Carl an admin.
        assertTrue(Server.until(() -> participantRow(main, BEA) < 0));
        chooseParticipantOption(main, CARL, R.string.txt_action_makeadmin);
        // Carl's entry under users holds IS_ADMIN in its isAdmin field.
        assertTrue(Server.until(() -> GroupUserItem.IS_ADMIN.equals(((Map<?, ?>) usersOnServer(groupId).get(StringUtils.encodeString(CARL)))
                .get(FirebaseConstants.FB_GROUP_PARAM_USERS_ISADMIN))));

        // Change the group image: picked from a gallery app, cropped, uploaded.
        Uri pickedUri = galleryImage();
        // The picker covers the app while the user picks, then hands back a content URI.
        Intent chooser = openGallery(main);
        // Stop, restart, result, resume: the result is handed over between restart and resume, the
        // order Android uses when a started activity returns.
        controller.pause().stop();
        Server.idle();
        controller.restart();
        Shadows.shadowOf(main).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(pickedUri));
        controller.resume();
        Server.idle();
        DialogFragment crop = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT");
        // Tapping ivChoose is followed by the image name appearing under profile/<groupId> and by
        // the dialog closing.
        crop.requireView().findViewById(R.id.ivChoose).performClick();
        assertTrue(Server.until(() -> Server.read(FirebaseConstants.FB_PROFILE, groupId) != null));
        String imageName = StringUtils.decodeString((String) Server.read(FirebaseConstants.FB_PROFILE, groupId));
        assertTrue(Server.until(() -> crop.getDialog() == null));
        // Storage holds the file under the name and also under the name with a trailing
        // underscore.
        assertNotNull(Phones.download(FirebaseConstants.FB_PROFILE, imageName + "_"));
        // Stored encrypted, as the other phones' apps decrypt it; the 300x200 pick was cropped square.
        byte[] image = StringUtils.decodeFile(Phones.download(FirebaseConstants.FB_PROFILE, imageName));
        Bitmap uploaded = BitmapFactory.decodeByteArray(image, 0, image.length);
        assertEquals(uploaded.getWidth(), uploaded.getHeight());

        // Leave: the snackbar's action confirms; the others are told.
        Phones.view(main, R.id.btnExitGroup).performClick();
        Server.idle();
        // The snackbar's action is searched for by id from the window's decor view, which covers
        // the whole window.
        find(main.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_action).performClick();
        assertTrue(Server.until(() -> !usersOnServer(groupId).containsKey(StringUtils.encodeString(ME))));
        assertTrue(Server.until(() -> Phones.infoMessages(CARL).contains(ME + "|left|Climbers")));
        // With ME gone, the same button offers to delete the group.
        assertTrue(Server.until(() -> main.getString(R.string.txt_chatprofile_action_deletegroup)
                .equals(Phones.<TextView>view(main, R.id.btnExitGroup).getText().toString())));
        // If the leave notice is missing, the failure message lists Dana's info messages.
        List<String> toDana = Phones.infoMessages(DANA);
        assertTrue(toDana.toString(), toDana.contains(ME + "|left|Climbers"));
    }

    @Test
    public void profileDialogsCloseWhenTheScreenIsRecreated() throws Exception {
        String groupId = StringUtils.encodeString("G" + ME + "1700000000000");
        Map<String, Object> group = new HashMap<>();
        group.put(FirebaseConstants.FB_GROUP_PARAM_ID, groupId);
        group.put(FirebaseConstants.FB_GROUP_PARAM_NAME, StringUtils.encodeString("Friends"));
        // A group with ME as its single member and admin.
        group.put(FirebaseConstants.FB_GROUP_PARAM_USERS, Collections.singletonMap(StringUtils.encodeString(ME), member(ME, GroupUserItem.IS_ADMIN)));
        FirebaseDatabase.getInstance().getReference().child(FirebaseConstants.FB_CHILD_GROUPS).child(groupId).setValue(group);
        FirebaseDatabase.getInstance().getReference().child(FirebaseConstants.FB_CHILD_USERS).child(StringUtils.encodeString(ME))
                .child(FirebaseConstants.FB_CHILD_GROUPS).child(groupId).setValue(groupId);
        ActivityController<MainActivity> controller = Phones.startRegistered(ME);
        MainSharedViewModel viewModel = new androidx.lifecycle.ViewModelProvider(controller.get()).get(MainSharedViewModel.class);
        assertTrue(Server.until(() -> viewModel.getGroupItemFromCache(groupId) != null));
        Bundle args = new Bundle();
        args.putString("conversationId", groupId);
        Phones.nav(controller.get()).navigate(R.id.conversationFragment, args);
        Server.idle();
        Phones.<TextView>view(controller.get(), R.id.tvConversationTitle).performClick();
        Server.idle();

        // Recreated (a rotation) while a picked group image is in the crop dialog: the screen
        // closes the dialog as it stops and comes back without it.
        MainActivity main = controller.get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Here the result is delivered while the activity is still resumed, and the crop dialog
        // must be present before recreate.
        Shadows.shadowOf(main).receiveResult(openGallery(main), Activity.RESULT_OK, new Intent().setData(galleryImage()));
        Server.idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("FRAGMENT"));
        // After recreate, controller.get() returns the new activity; the old main reference is not
        // used again.
        controller.recreate();
        Server.idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("FRAGMENT"));

        // Recreated (a rotation) while the dialog is shown, the screen drops it: its listener is lost.
        Phones.<TextView>view(controller.get(), R.id.tvAddParticipant).performClick();
        Server.idle();
        controller.recreate();
        Server.idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("FRAGMENT"));
    }

    /**
     * One member entry, holding the encoded number and the isAdmin string, as the group's users
     * map stores it.
     */
    private static Map<String, Object> member(String phone, String isAdmin) {
        Map<String, Object> user = new HashMap<>();
        user.put(FirebaseConstants.FB_GROUP_PARAM_USERS_NUMBER, StringUtils.encodeString(phone));
        user.put(FirebaseConstants.FB_GROUP_PARAM_USERS_ISADMIN, isAdmin);
        return user;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> usersOnServer(String groupId) {
        Object users = Server.read(FirebaseConstants.FB_CHILD_GROUPS, groupId, FirebaseConstants.FB_GROUP_PARAM_USERS);
        // An absent users node reads as an empty map, so containsKey checks return false instead
        // of failing on null.
        return users == null ? new HashMap<>() : (Map<String, Object>) users;
    }

    private static void answerInput(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) find(dialog.getWindow().getDecorView(), EditText.class)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Server.idle();
    }

    /** A 300x200 picture that a gallery app offers. */
    private static Uri galleryImage() throws Exception {
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // PNG is lossless, so quality 100 has no effect; only the 300x200 size matters to the
            // square check later.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Gallery.add("7", "image/png", picked.getAbsolutePath());
    }

    /** The group image shown big, Edit, then the library: returns the picker the app started. */
    private static Intent openGallery(MainActivity main) {
        Phones.view(main, R.id.ivProfileImage).performClick();
        Phones.view(main, R.id.btnEditProfile).performClick();
        Server.idle();
        chooseItem(main.getString(R.string.txt_option_mediamessage_library));
        // The started intent is returned so the test can hand its result back with receiveResult.
        return Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
    }

    private static void chooseItem(String item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            // Matches the option's label text; an option that is not found fails the test with an
            // AssertionError naming it.
            if (item.equals(dialog.getListView().getAdapter().getItem(i).toString())) {
                // Position and id are both i, and no row view is passed.
                dialog.getListView().performItemClick(null, i, i);
                Server.idle();
                return;
            }
        }
        throw new AssertionError("no " + item);
    }

    private static int participantRow(MainActivity main, String phone) {
        RecyclerView list = Phones.view(main, R.id.rvParticipants);
        List<ContactItem> rows = ((androidx.recyclerview.widget.ListAdapter<ContactItem, ?>) list.getAdapter()).getCurrentList();
        for (int i = 0; i < rows.size(); i++) {
            // Rows are matched on the encoded number; -1 means the phone is not listed, which
            // callers test with >= 0 and < 0.
            if (rows.get(i).getUsername().equals(StringUtils.encodeString(phone))) {
                return i;
            }
        }
        return -1;
    }

    private static void chooseParticipantOption(MainActivity main, String phone, int option) {
        RecyclerView list = Phones.view(main, R.id.rvParticipants);
        layout(list);
        // The phone must be listed: with row -1, no view holder is found.
        list.findViewHolderForAdapterPosition(participantRow(main, phone)).itemView.performClick();
        Server.idle();
        chooseItem(main.getString(option));
    }

    private static void layout(RecyclerView list) {
        // Exact 1080x1920 specs give the list a real size, so it binds rows and
        // findViewHolderForAdapterPosition can return them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static View find(View view, Object what) {
        // what is either a view id boxed as Integer or a Class. The search is depth-first from
        // view and returns the first match in child order, or null; e.g. find(decor,
        // EditText.class) gives the dialog's first EditText.
        if (what instanceof Integer ? view.getId() == (Integer) what : ((Class<?>) what).isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), what);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
