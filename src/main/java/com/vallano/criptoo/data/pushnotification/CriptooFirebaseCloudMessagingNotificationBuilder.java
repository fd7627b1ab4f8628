/*
 * Builds and posts a push notification to the FCM legacy HTTP send endpoint. Callers chain
 * initialize() with setters, each of which stores one field and returns the same builder, and then
 * call send(). send() turns those fields into a JSON body and enqueues an asynchronous OkHttp POST
 * with a key-based Authorization header. The body always targets the receiver's token. Its
 * notification object depends on the platform: the sender and receiver details for Android, or
 * title, body, sound and badge for iOS. The caller is not told whether delivery succeeded.
 */
package com.vallano.criptoo.data.pushnotification;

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

public class CriptooFirebaseCloudMessagingNotificationBuilder {

	private static final String TAG = CriptooFirebaseCloudMessagingNotificationBuilder.class.getSimpleName();

	private static final String APPLICATION_JSON 	= "application/json";
	/**
	 * This is the Authorization header value. The legacy FCM endpoint expects it in the form
	 * "key=" followed by a server key.
	 */
	private static final String AUTH_KEY 			= "key=YOUR_FCM_SERVER_KEY";

	private static final String CONTENT_TYPE 	= "Content-Type";
	private static final String AUTHORIZATION 	= "Authorization";
	private static final String FCM_URL 		= "https://fcm.googleapis.com/fcm/send";

	private static final String KEY_TO = "to";

	private static final String KEY_SOUND = "sound";
	private static final String KEY_SOUND_DEFAULT = "default";

	private static final String KEY_BADGE = "badge";
	private static final String KEY_BADGE_ONE = "1";

	private static final String KEY_BODY = "body";
	private static final String KEY_TITLE = "title";
	private static final String KEY_TEXT = "text";
	private static final String KEY_USERNAME = "username";
	private static final String KEY_SENDER = "sender";
	private static final String KEY_RECEIVER = "receiver";
	private static final String KEY_UID = "uid";
	private static final String KEY_FCM_TOKEN = "fcm_token";

	private static final String KEY_NOTIFICATION = "notification";
	private static final String KEY_DISPLAYNAME = "displayname";

	/**
	 * Media type attached to the request body, in addition to the explicit Content-Type header set
	 * in send().
	 */
	private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

	/**
	 * The chained setters fill these fields, and any field not set stays null. mPlatform must be
	 * set before send(), because getValidJsonBody calls equals on it.
	 */
	private String mTitle, mPlatform, mSender, mReceiver, mMessage, mUsername, mUid, mFirebaseToken, mReceiverFirebaseToken;

	private CriptooFirebaseCloudMessagingNotificationBuilder() {
		// Required empty private constructor of the builder
	}

	/**
	 * The constructor is private, so this is the only way to get a builder, and each call returns
	 * a fresh one.
	 */
	public static CriptooFirebaseCloudMessagingNotificationBuilder initialize() {
		return new CriptooFirebaseCloudMessagingNotificationBuilder();
	}

	public CriptooFirebaseCloudMessagingNotificationBuilder title(final String title) {
		mTitle = title;
		return this;
	}

	public CriptooFirebaseCloudMessagingNotificationBuilder platform(final String platform) {
		mPlatform = platform;
		return this;
	}

	public CriptooFirebaseCloudMessagingNotificationBuilder sender(final String sender) {
		mSender = sender;
		return this;
	}

	public CriptooFirebaseCloudMessagingNotificationBuilder receiver(final String receiver) {
		mReceiver = receiver;
		return this;
	}

	public CriptooFirebaseCloudMessagingNotificationBuilder message(final String message) {
		mMessage = message;
		return this;
	}

	public CriptooFirebaseCloudMessagingNotificationBuilder username(final String username) {
		mUsername = username;
		return this;
	}

	public CriptooFirebaseCloudMessagingNotificationBuilder uid(final String uid) {
		mUid = uid;
		return this;
	}

	public CriptooFirebaseCloudMessagingNotificationBuilder firebaseToken(final String firebaseToken) {
		mFirebaseToken = firebaseToken;
		return this;
	}

	public CriptooFirebaseCloudMessagingNotificationBuilder receiverFirebaseToken(final String receiverFirebaseToken) {
		mReceiverFirebaseToken = receiverFirebaseToken;
		return this;
	}

	public void send() {
		RequestBody requestBody = null;

		// A JSON error while building the body is logged through Print and does not reach the
		// caller.
		try {
			String json = getValidJsonBody().toString();
			requestBody = RequestBody.create(MEDIA_TYPE_JSON, json);
		} catch (JSONException e) {
			Print.logException(TAG, e);
		}

		Request request = new Request.Builder()
				.addHeader(CONTENT_TYPE, APPLICATION_JSON)
				.addHeader(AUTHORIZATION, AUTH_KEY)
				.url(FCM_URL)
				.post(requestBody)
				.build();

		// A new client is made for each send. enqueue runs the call on OkHttp's background
		// threads, so send() returns at once.
		OkHttpClient okHttpClient = new OkHttpClient();

		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
			}

			@Override
			public void onResponse(Call call, Response response) {
				// Closing the body releases the connection. The response content and status are
				// not read.
				response.body().close();
			}
		});
	}

	private JSONObject getValidJsonBody() throws JSONException {

		JSONObject jsonObjectBody = new JSONObject();
		// "to" addresses the single device given by the receiver's token.
		jsonObjectBody.put(KEY_TO, mReceiverFirebaseToken);

		// For Android, all message and sender details go under "notification". A platform that
		// matches neither constant produces a body with only "to".
		if (mPlatform.equals(Constants.PLATFORM_ANDROID)) {

			JSONObject jsonObjectData = new JSONObject();
			jsonObjectData.put(KEY_TITLE, mTitle);
			jsonObjectData.put(KEY_TEXT, mMessage);
			jsonObjectData.put(KEY_USERNAME, mUsername);
			jsonObjectData.put(KEY_SENDER, mSender);
			jsonObjectData.put(KEY_RECEIVER, mReceiver);
			jsonObjectData.put(KEY_UID, mUid);
			jsonObjectData.put(KEY_FCM_TOKEN, mFirebaseToken);

			jsonObjectBody.put(KEY_NOTIFICATION, jsonObjectData);

		} else if (mPlatform.equals(Constants.PLATFORM_IOS)) {

			JSONObject jsonObjectNotification = new JSONObject();
			jsonObjectNotification.put(KEY_TITLE, mTitle);
			jsonObjectNotification.put(KEY_BODY, mMessage);
			// For iOS, the default sound is requested and the badge is set to "1".
			jsonObjectNotification.put(KEY_SOUND, KEY_SOUND_DEFAULT);
			jsonObjectNotification.put(KEY_BADGE, KEY_BADGE_ONE);
			jsonObjectBody.put(KEY_NOTIFICATION, jsonObjectNotification);
		}

		return jsonObjectBody;
	}
}
