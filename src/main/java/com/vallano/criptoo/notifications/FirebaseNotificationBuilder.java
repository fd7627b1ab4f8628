/*
 * Builds a push message and sends it as an HTTP POST to the FCM send endpoint. A caller gets an
 * instance from initialize(), sets fields through chained setters, then calls send(). send() turns
 * the fields into JSON with getValidJsonBody() and posts it asynchronously with OkHttp. The JSON
 * shape depends on the platform: Android receivers get a data-only payload carrying every field,
 * and iOS receivers get a notification payload. The response is only closed and failures are only
 * logged, so the caller learns nothing about delivery.
 */
package com.vallano.criptoo.notifications;

import com.vallano.criptoo.utils.Constants;
import com.vallano.criptoo.utils.Print;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseNotificationBuilder {
    /**
     * Key of the type field in the Android data payload; TYPE_NOTIFICATION_BUZZ is the value
     * getValidJsonBody checks for iOS.
     */
    public static final String KEY_TYPE = "type";
    public static final String TYPE_NOTIFICATION_REGULAR = "1";
    public static final String TYPE_NOTIFICATION_BUZZ = "2";
    private static final String TAG = FirebaseNotificationBuilder.class.getSimpleName();
    private static final String FCM_URL = "https://fcm.googleapis.com/fcm/send";
    private static final String SERVER_API_KEY = "YOUR_FCM_SERVER_KEY";
    private static final String AUTH_KEY = "key=YOUR_FCM_SERVER_KEY";
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String AUTHORIZATION = "Authorization";
    private static final String APPLICATION_JSON = "application/json";
    private static final String KEY_TO = "to";
    private static final String KEY_NOTIFICATION = "notification";
    private static final String KEY_MUTABLECONTENT = "mutable_content";
    private static final String KEY_TITLE = "title";
    private static final String KEY_BODY = "body";
    private static final String KEY_SOUND = "sound";
    private static final String KEY_SOUND_DEFAULT = "default";
    private static final String KEY_BADGE = "badge";
    private static final String KEY_BADGE_ONE = "1";
    private static final String KEY_DATA = "data";
    private static final String KEY_TEXT = "text";
    private static final String KEY_CONTENTAVAILABLE = "content_available";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_SENDER = "sender";
    private static final String KEY_RECEIVER = "receiver";
    private static final String KEY_UID = "uid";
    private static final String KEY_MESSAGE_CHAT = "chat";
    private static final String KEY_FCM_TOKEN = "fcm_token";
    private static final String KEY_DISPLAYNAME = "displayname";
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Each payload field stays null until its setter is called; org.json drops a key whose value
     * is null, so an unset field is left out of the JSON.
     */
    private String mMessage;
    private String mTitle;
    private String mUid;
    private String mChat;
    private String mFirebaseToken;
    private String mReceiverFirebaseToken;
    private String mType;
    private String mPlatform;
    private String mUsername;
    private String mSender;
    private String mReceiver;

    /**
     * Private, so instances come only from initialize().
     */
    private FirebaseNotificationBuilder() {
    }

    public static FirebaseNotificationBuilder initialize() {
        return new FirebaseNotificationBuilder();
    }

    public FirebaseNotificationBuilder title(String title) {
        this.mTitle = title;
        return this;
    }

    public FirebaseNotificationBuilder platform(String platform) {
        this.mPlatform = platform;
        return this;
    }

    public FirebaseNotificationBuilder sender(String sender) {
        this.mSender = sender;
        return this;
    }

    public FirebaseNotificationBuilder receiver(String receiver) {
        this.mReceiver = receiver;
        return this;
    }

    public FirebaseNotificationBuilder message(String message) {
        this.mMessage = message;
        return this;
    }

    public FirebaseNotificationBuilder username(String username) {
        this.mUsername = username;
        return this;
    }

    public FirebaseNotificationBuilder chat(String chat) {
        this.mChat = chat;
        return this;
    }

    public FirebaseNotificationBuilder uid(String uid) {
        this.mUid = uid;
        return this;
    }

    public FirebaseNotificationBuilder type(String type) {
        this.mType = type;
        return this;
    }

    public FirebaseNotificationBuilder firebaseToken(String firebaseToken) {
        this.mFirebaseToken = firebaseToken;
        return this;
    }

    public FirebaseNotificationBuilder receiverFirebaseToken(String firebaseToken) {
        this.mReceiverFirebaseToken = firebaseToken;
        return this;
    }

    /**
     * Builds the JSON body, then enqueues the POST and returns at once, without waiting for the
     * server; a new OkHttpClient is created on every call.
     */
    public void send() {
        RequestBody body = null;
        try {
            String notificationJson = getValidJsonBody().toString();
            body = RequestBody.create(MEDIA_TYPE_JSON, notificationJson);
        } catch (JSONException e) {
            Print.logException(TAG, e);
        }
        Request request = new Request.Builder()
                .addHeader(CONTENT_TYPE, APPLICATION_JSON)
                .addHeader(AUTHORIZATION, AUTH_KEY)
                .url(System.getProperty("criptoo.push.url", FCM_URL))
                .post(body)
                .build();

        OkHttpClient client = new OkHttpClient();
        // enqueue runs the request on an OkHttp background thread, and the callbacks below run
        // there as well.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Print.logException(TAG, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response releases its connection; the status code and body are not
                // inspected.
                response.close();
            }
        });
    }

    /**
     * Puts the receiver token under the to key, then adds one platform-specific object. The
     * platform must be set, and for iOS the type as well, because equals is called on them. For a
     * platform other than the two constants, the body holds only the to key.
     */
    private JSONObject getValidJsonBody() throws JSONException {
        JSONObject jsonObjectBody = new JSONObject();
        jsonObjectBody.put(KEY_TO, mReceiverFirebaseToken);

        if (mPlatform.equals(Constants.PLATFORM_ANDROID)) {
            // On Android every field goes into a data object, including the sender's own token and
            // a default sound, so the receiving app gets the raw values.
            JSONObject dataObj = new JSONObject();
            dataObj.put(KEY_TITLE, mTitle);
            dataObj.put(KEY_TEXT, mMessage);
            dataObj.put(KEY_USERNAME, mUsername);
            dataObj.put(KEY_SENDER, mSender);
            dataObj.put(KEY_RECEIVER, mReceiver);
            dataObj.put(KEY_TYPE, mType);
            dataObj.put(KEY_UID, mUid);
            dataObj.put(KEY_MESSAGE_CHAT, mChat);
            dataObj.put(KEY_FCM_TOKEN, mFirebaseToken);
            dataObj.put(KEY_SOUND, KEY_SOUND_DEFAULT);
            jsonObjectBody.put(KEY_DATA, dataObj);
        } else if (mPlatform.equals(Constants.PLATFORM_IOS)) {
            // A buzz on iOS replaces the message with a fixed short body; this also overwrites
            // mMessage on the builder itself.
            if (mType.equals(TYPE_NOTIFICATION_BUZZ)) {
                mMessage = "BZ";
            }
            // mutable_content maps to the APNs flag that lets a notification service extension
            // change the message before it is shown.
            jsonObjectBody.put(KEY_MUTABLECONTENT, true);
            JSONObject notificationObj = new JSONObject();
            notificationObj.put(KEY_TITLE, mTitle);
            notificationObj.put(KEY_BODY, mMessage);
            notificationObj.put(KEY_SOUND, KEY_SOUND_DEFAULT);
            // The badge is always set to one, not to an unread count.
            notificationObj.put(KEY_BADGE, KEY_BADGE_ONE);
            notificationObj.put(KEY_MESSAGE_CHAT, mChat);
            jsonObjectBody.put(KEY_NOTIFICATION, notificationObj);
        }

        return jsonObjectBody;
    }
}
