package com.vallano.criptoo.newdesign.conversation;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;
import com.vallano.criptoo.R;
import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.data.group.GroupUserItem;
import com.vallano.criptoo.newdesign.constants.ConfigParams.FirebaseConstants;
import com.vallano.criptoo.newdesign.init.SplashActivity;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.testing.ReturningUser;
import com.vallano.criptoo.testing.Server;
import com.vallano.criptoo.utils.StringUtils;

import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The two ends of a chat: this phone, started from the launcher as a returning registered user,
 * and other phones, played through the same Database replacement by writing what their app writes.
 */
final class Phones {
    private static ActivityController<MainActivity> running;

    private Phones() {
    }

    /**
     * Signs the user up in the auth stand-in, stores what registration leaves for SplashActivity,
     * and starts the app from the launcher into MainActivity.
     */
    static MainActivity startRegistered(String phone) {
        if (running != null) {
            close();
        }
        ReturningUser.store(phone);
        ReturningUser.storeNumber(phone);
        // Registration wrote the user node (the other side reads it before writing to it).
        registerNode(phone);
        running = ReturningUser.startMain();
        return running.get();
    }

    /**
     * A fresh server: the replacement lives as long as the test JVM, so what an earlier test
     * wrote is dropped first.
     */
    static void reset() {
        Server.root().setValue(null);
        Server.idle();
    }

    /** Leaves the app as the user does, so its listeners on the replacement go away with it. */
    static void close() {
        if (running != null) {
            running.pause().stop().destroy();
            running = null;
            Server.idle();
        }
    }

    /**
     * The user node another phone's app keeps: the fields of updateUserDataWithToken, offline
     * mode on (so no push goes out to a real push service).
     */
    static void registerNode(String phone) {
        Map<String, Object> user = new HashMap<>();
        user.put(FirebaseConstants.FB_MYTIMESTAMP, System.currentTimeMillis());
        user.put(FirebaseConstants.FB_SERVERTIMESTAMP, ServerValue.TIMESTAMP);
        user.put(FirebaseConstants.FB_USER_APPVERSION, StringUtils.encodeString("0.0.138"));
        user.put(FirebaseConstants.FB_USER_OFFLINEMODE, FirebaseConstants.FB_OFFLINEMODE_OFFLINE);
        user.put(FirebaseConstants.FB_USER_PLATFORM, FirebaseConstants.FB_PLATFORM_ANDROID);
        user.put(FirebaseConstants.FB_USER_EMAIL, StringUtils.encodeString(phone + "@app.example"));
        user.put(FirebaseConstants.FB_SENDER_FIREBASETOKEN, StringUtils.encodeString("token-" + phone));
        users().child(Server.id(phone)).updateChildren(user);
    }

    static DatabaseReference users() {
        return Server.root().child(FirebaseConstants.FB_CHILD_USERS);
    }

    /** Opens a conversation as the chat list does: navigate with the encoded id. */
    static ConversationFragment openConversation(MainActivity main, String conversationId) {
        Bundle bundle = new Bundle();
        bundle.putString("conversationId", conversationId);
        Navigation.findNavController(main, R.id.nav_host_fragment).navigate(R.id.conversationFragment, bundle);
        Server.idle();
        return (ConversationFragment) current(main);
    }

    static Fragment current(MainActivity main) {
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Another phone creates a group, as its CreateGroupFragment and createGroupItem write it: the
     * group node (creator admin), the creator's own group list, then the "created" and one "added"
     * info message per other member, each sent to the members' paths. Returns the group id.
     */
    static String createGroup(String adminPhone, String name, String... memberPhones) {
        String admin = Server.id(adminPhone);
        String groupId = StringUtils.encodeString("G" + admin + System.currentTimeMillis());
        String groupName = StringUtils.encodeString(name);
        Map<String, Object> users = new HashMap<>();
        List<String> all = new java.util.ArrayList<>();
        all.add(admin);
        users.put(admin, member(admin, GroupUserItem.IS_ADMIN));
        for (String phone : memberPhones) {
            all.add(Server.id(phone));
            users.put(Server.id(phone), member(Server.id(phone), GroupUserItem.IS_NOT_ADMIN));
        }
        Map<String, Object> group = new HashMap<>();
        group.put(FirebaseConstants.FB_GROUP_PARAM_ID, groupId);
        group.put(FirebaseConstants.FB_GROUP_PARAM_NAME, groupName);
        group.put(FirebaseConstants.FB_GROUP_PARAM_USERS, users);
        Server.root().child(FirebaseConstants.FB_CHILD_GROUPS).child(groupId).setValue(group);
        users().child(admin).child(FirebaseConstants.FB_CHILD_GROUPS).child(groupId).setValue(groupId);
        sendToGroup(adminPhone, groupId, all, admin + "|created|" + groupName, "13", "");
        for (int i = 1; i < all.size(); i++) {
            sendToGroup(adminPhone, groupId, all, admin + "|added|" + all.get(i), "13", String.valueOf(i));
        }
        return groupId;
    }

    private static Map<String, Object> member(String number, String isAdmin) {
        Map<String, Object> member = new HashMap<>();
        member.put(FirebaseConstants.FB_GROUP_PARAM_USERS_NUMBER, number);
        member.put(FirebaseConstants.FB_GROUP_PARAM_USERS_ISADMIN, isAdmin);
        return member;
    }

    /** Another phone's sendMessageToGroup: one copy per member but the sender, that member the receiver. */
    static String sendToGroup(String fromPhone, String groupId, List<String> members, String text, String type, String idPart) {
        String from = Server.id(fromPhone);
        String messageId = System.currentTimeMillis() + idPart + from;
        Map<String, Object> status = new HashMap<>();
        Map<String, Object> updates = new HashMap<>();
        for (String to : members) {
            if (to.equals(from)) {
                continue;
            }
            Map<String, Object> message = new HashMap<>();
            message.put(FirebaseConstants.FB_MESSAGE_PARAM_CONTENT, StringUtils.encodeString(text));
            message.put(FirebaseConstants.FB_MESSAGE_PARAM_CHATID, groupId);
            message.put(FirebaseConstants.FB_MESSAGE_PARAM_MEDIATYPE, StringUtils.encodeString(type));
            message.put(FirebaseConstants.FB_MESSAGE_PARAM_MEDIAPATH, StringUtils.encodeString(" "));
            message.put(FirebaseConstants.FB_MESSAGE_PARAM_MEDIAURL, StringUtils.encodeString(" "));
            message.put(FirebaseConstants.FB_MESSAGE_PARAM_READ, 0L);
            message.put(FirebaseConstants.FB_MESSAGE_PARAM_RECEIVED, 0L);
            message.put(FirebaseConstants.FB_MESSAGE_PARAM_RECEIVER, to);
            message.put(FirebaseConstants.FB_MESSAGE_PARAM_SENDER, from);
            message.put(FirebaseConstants.FB_MESSAGE_PARAM_TIMESTAMP, ServerValue.TIMESTAMP);
            updates.put(to + "/" + FirebaseConstants.FB_CHILD_CHATS + "/" + messageId, message);
            Map<String, Object> entry = new HashMap<>();
            entry.put(FirebaseConstants.FB_READ, 0);
            entry.put(FirebaseConstants.FB_RECEIVED, 0);
            entry.put(FirebaseConstants.FB_MESSAGE_PARAM_CHATID, groupId);
            status.put(to, entry);
        }
        Server.root().child(FirebaseConstants.FB_MESSAGESTATUS).child(from).child(messageId).setValue(status);
        users().updateChildren(updates);
        return messageId;
    }

    /** A tap or a hold with release at the view's centre, as the finger gives it. */
    static void press(View view, long holdMillis) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(holdMillis, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        afterSend();
    }

    /**
     * After a send, the phone's own storage answers before the server does: its background work
     * gets time to finish before the main thread hears back from the Database replacement, which
     * answers at once.
     */
    static void afterSend() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Server.idle();
    }

    /** The view in the list showing exactly this text, or null. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The message with this id among the ones the conversation list holds. */
    static ChatItem item(RecyclerView list, String messageId) {
        for (ChatItem item : ((ChatItemListAdapter) list.getAdapter()).getCurrentList()) {
            if (messageId.equals(item.getMessageId())) {
                return item;
            }
        }
        return null;
    }

    /** The drawable resource of the status dot on the row of this message (0 when hidden). */
    static int statusDot(RecyclerView list, String messageId) {
        List<ChatItem> items = ((ChatItemListAdapter) list.getAdapter()).getCurrentList();
        for (int i = 0; i < items.size(); i++) {
            if (messageId.equals(items.get(i).getMessageId())) {
                ImageView dot = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ivStatus);
                return dot.getVisibility() == View.VISIBLE
                        ? Shadows.shadowOf(dot.getDrawable()).getCreatedFromResId() : 0;
            }
        }
        return 0;
    }
}
