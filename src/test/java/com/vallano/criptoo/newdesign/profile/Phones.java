package com.vallano.criptoo.newdesign.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.vallano.criptoo.R;
import com.vallano.criptoo.newdesign.constants.ConfigParams.FirebaseConstants;
import com.vallano.criptoo.newdesign.init.SplashActivity;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.testing.ReturningUser;
import com.vallano.criptoo.testing.Server;
import com.vallano.criptoo.utils.StringUtils;

import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The phones of a test: this app signed in as a returning user, and the other sides played through the Database stand-in. */
final class Phones {

    private Phones() {
    }

    /** Signs the account up in the auth stand-in, stores what SplashActivity reads for a returning user and starts the app up to MainActivity. */
    static ActivityController<MainActivity> startRegistered(String phone) {
        ReturningUser.store(phone);
        registerOnServer(phone);
        return ReturningUser.startMain();
    }

    /** The user node a phone's app writes when it signs in (FirebaseRepository.updateUserData). */
    static void registerOnServer(String phone) {
        Map<String, Object> user = new HashMap<>();
        user.put(FirebaseConstants.FB_USER_PLATFORM, FirebaseConstants.FB_PLATFORM_ANDROID);
        user.put(FirebaseConstants.FB_USER_OFFLINEMODE, FirebaseConstants.FB_OFFLINEMODE_ONLINE);
        user.put(FirebaseConstants.FB_USER_EMAIL, StringUtils.encodeString(phone + "@app.example"));
        user.put(FirebaseConstants.FB_MYTIMESTAMP, System.currentTimeMillis());
        user.put(FirebaseConstants.FB_SERVERTIMESTAMP, ServerValue.TIMESTAMP);
        FirebaseDatabase.getInstance().getReference().child(FirebaseConstants.FB_CHILD_USERS)
                .child(StringUtils.encodeString(phone)).updateChildren(user);
    }

    /** The view with this id on the screen the nav host shows. */
    @SuppressWarnings("unchecked")
    static <T extends View> T view(MainActivity main, int id) {
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (T) host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(id);
    }

    static NavController nav(MainActivity main) {
        return Navigation.findNavController(main, R.id.nav_host_fragment);
    }

    /** An object in the Storage stand-in, as a phone's app downloads it; null when there is none. */
    static byte[] download(String... path) {
        StorageReference ref = FirebaseStorage.getInstance().getReferenceFromUrl("gs://PROJECT_ID.appspot.com");
        for (String key : path) {
            ref = ref.child(key);
        }
        Task<byte[]> task = ref.getBytes(500 * 1024 * 1024);
        assertTrue(Server.until(task::isComplete));
        return task.isSuccessful() ? task.getResult() : null;
    }

    /** The info messages (type 13) in a phone's chats on the server, decoded: "actor|action|value". */
    @SuppressWarnings("unchecked")
    static List<String> infoMessages(String phone) {
        List<String> out = new ArrayList<>();
        Object chats = Server.read(FirebaseConstants.FB_CHILD_USERS, StringUtils.encodeString(phone), FirebaseConstants.FB_CHILD_CHATS);
        if (chats instanceof Map) {
            for (Object message : ((Map<String, Object>) chats).values()) {
                Map<String, Object> fields = (Map<String, Object>) message;
                if ("13".equals(StringUtils.decodeString((String) fields.get(FirebaseConstants.FB_MESSAGE_PARAM_MEDIATYPE)))) {
                    String[] parts = StringUtils.decodeString((String) fields.get(FirebaseConstants.FB_MESSAGE_PARAM_CONTENT)).split("\\|");
                    out.add(StringUtils.decodeString(parts[0]) + "|" + parts[1] + "|" + StringUtils.decodeString(parts[2]));
                }
            }
        }
        return out;
    }
}
