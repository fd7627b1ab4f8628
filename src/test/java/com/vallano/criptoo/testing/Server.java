package com.vallano.criptoo.testing;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.vallano.criptoo.newdesign.constants.ConfigParams.FirebaseConstants;
import com.vallano.criptoo.utils.StringUtils;

import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The Database stand-in as the other phones see it: they read it once, and write what their app writes
 * (an encrypted message and its status). Also lets this phone's app settle (main looper and background threads).
 */
public final class Server {

    private Server() {
    }

    /** The encoded number the app keys users by ("0034..." form, as registration stores it). */
    public static String id(String phone) {
        return StringUtils.encodeString(phone);
    }

    /** The root of the stand-in's tree. */
    public static DatabaseReference root() {
        return FirebaseDatabase.getInstance().getReference();
    }

    /** The value at a path (slash-separated parts), as another phone's app reads it once; null when there is none. */
    public static Object read(String... path) {
        return snapshot(path).getValue();
    }

    public static Object read(DatabaseReference ref) {
        return snapshot(ref).getValue();
    }

    public static DataSnapshot snapshot(String... path) {
        return snapshot(FirebaseDatabase.getInstance().getReference(String.join("/", path)));
    }

    /** A one-time read of the stand-in's tree, taken after the app has settled; fails if no answer comes. */
    public static DataSnapshot snapshot(DatabaseReference ref) {
        final DataSnapshot[] result = new DataSnapshot[1];
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
                throw new AssertionError(error.getMessage());
            }
        });
        idle();
        if (!until(() -> result[0] != null)) {
            throw new AssertionError("no answer from the server for " + ref);
        }
        return result[0];
    }

    /** Another phone sends a text: what its sendMessageToUser writes (status, then message), encrypted as its app encrypts. */
    public static String sendText(String fromPhone, String toPhone, String text) {
        String from = id(fromPhone);
        String to = id(toPhone);
        String messageId = System.currentTimeMillis() + from;
        Map<String, Object> status = new HashMap<>();
        status.put(FirebaseConstants.FB_READ, 0);
        status.put(FirebaseConstants.FB_RECEIVED, 0);
        status.put(FirebaseConstants.FB_MESSAGE_PARAM_CHATID, to);
        root().child(FirebaseConstants.FB_MESSAGESTATUS).child(from).child(messageId).child(to).setValue(status);
        receive(fromPhone, toPhone, messageId, "0", text, " ", ServerValue.TIMESTAMP);
        return messageId;
    }

    /** A message another phone's app writes into this phone's chats (FirebaseRepository.sendMessageToUser), sent at timestamp. */
    public static void receive(String fromPhone, String toPhone, String messageId, String mediaType, String content,
                               String mediaPath, Object timestamp) {
        String from = id(fromPhone);
        String to = id(toPhone);
        Map<String, Object> message = new HashMap<>();
        message.put(FirebaseConstants.FB_MESSAGE_PARAM_CONTENT, StringUtils.encodeString(content));
        message.put(FirebaseConstants.FB_MESSAGE_PARAM_CHATID, from);
        message.put(FirebaseConstants.FB_MESSAGE_PARAM_MEDIATYPE, StringUtils.encodeString(mediaType));
        message.put(FirebaseConstants.FB_MESSAGE_PARAM_MEDIAPATH, StringUtils.encodeString(mediaPath));
        message.put(FirebaseConstants.FB_MESSAGE_PARAM_MEDIAURL, StringUtils.encodeString(mediaPath));
        message.put(FirebaseConstants.FB_MESSAGE_PARAM_READ, 0L);
        message.put(FirebaseConstants.FB_MESSAGE_PARAM_RECEIVED, 0L);
        message.put(FirebaseConstants.FB_MESSAGE_PARAM_RECEIVER, to);
        message.put(FirebaseConstants.FB_MESSAGE_PARAM_SENDER, from);
        message.put(FirebaseConstants.FB_MESSAGE_PARAM_TIMESTAMP, timestamp);
        root().child(FirebaseConstants.FB_CHILD_USERS).child(to).child(FirebaseConstants.FB_CHILD_CHATS).child(messageId)
                .setValue(message);
    }

    /** Runs the app until the condition holds (background tasks included), for at most ten seconds. */
    public static boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle();
        }
        return true;
    }

    /** Runs the main looper and lets background tasks (Room, AsyncTask, uploads) finish. */
    public static void idle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
