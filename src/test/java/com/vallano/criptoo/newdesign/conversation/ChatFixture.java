/*
 * Sets up the conversation tests. register signs the local user up and stores the email, password
 * and phone that a returning user's preferences hold. peer writes another phone's user node.
 * openChat starts MainActivity and navigates it to the conversation for an id. Tests call register
 * before start or openChat, so the preferences are in place when MainActivity is created.
 */
package com.vallano.criptoo.newdesign.conversation;

import android.os.Bundle;

import androidx.navigation.Navigation;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.vallano.criptoo.R;
import com.vallano.criptoo.newdesign.constants.ConfigParams.FirebaseConstants;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.testing.Server;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** A registered user on this phone, peers on other phones, and an open chat, for the conversation tests. */
final class ChatFixture {

    private ChatFixture() {
    }

    /** Signs the user up in the auth stand-in and stores what SplashActivity keeps for a returning user. */
    static String register(String phone) throws Exception {
        // Emails are built from the phone number, the same way peer builds them.
        String email = phone + "@app.example";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret");
        Server.idle();
        SharedPrefUtil prefs = new SharedPrefUtil(RuntimeEnvironment.getApplication());
        // Email and phone are stored encoded and the password as is. The return value is the
        // encoded phone, the same form peer uses as a node id.
        prefs.saveString("user_name_phone_1", StringUtils.encodeString(email));
        prefs.saveString("user_password_1", "secret");
        prefs.saveString("user_phone_number", StringUtils.encodeString(phone));
        return StringUtils.encodeString(phone);
    }

    /** The user node another phone's app writes at registration. */
    static String peer(String phone) {
        String id = StringUtils.encodeString(phone);
        Map<String, Object> user = new HashMap<>();
        // updateChildren merges these two fields into the node without removing fields already
        // there.
        user.put(FirebaseConstants.FB_USER_PLATFORM, FirebaseConstants.FB_PLATFORM_ANDROID);
        user.put(FirebaseConstants.FB_USER_EMAIL, StringUtils.encodeString(phone + "@app.example"));
        FirebaseDatabase.getInstance().getReference().child(FirebaseConstants.FB_CHILD_USERS).child(id).updateChildren(user);
        return id;
    }

    static MainActivity openChat(String conversationId) {
        return openChat(start(), conversationId);
    }

    static MainActivity start() {
        // setup() runs the activity up to resumed, and idling Server lets its start-up work settle
        // before a chat is opened.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Server.idle();
        return main;
    }

    static MainActivity openChat(MainActivity main, String conversationId) {
        Bundle args = new Bundle();
        args.putString("conversationId", conversationId);
        // conversationId is the encoded id that peer returned, passed as the destination's
        // argument.
        Navigation.findNavController(main, R.id.nav_host_fragment).navigate(R.id.conversationFragment, args);
        Server.idle();
        return main;
    }
}
