package com.vallano.criptoo.data.contacts;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.vallano.criptoo.data.ModelConstants;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;

import java.util.ArrayList;

/**
 * Reads the phone's address book through the contacts provider. Without the READ_CONTACTS
 * permission nothing is read: the list comes back empty and no contact is found.
 */
public class AndroidContactProvider {

    /**
     * One item per phone number in the address book, so a contact with two numbers gives two
     * items. Runs a provider query, so callers keep it off the main thread. Never null.
     */
    public static ArrayList<AndroidContactItem> getAndroidContacts(Context context) {
        ArrayList<AndroidContactItem> androidContacts = new ArrayList<>();
        if (!hasContactsPermission(context)) {
            return androidContacts;
        }
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            try {
                String prefix = getUserPrefix(context);
                int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                while (cursor.moveToNext()) {
                    String number = cursor.getString(numberIndex);
                    if (!TextUtils.isEmpty(number)) {
                        androidContacts.add(createContactItem(cursor.getString(nameIndex), number, prefix));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return androidContacts;
    }

    /**
     * Looks the number up in the address book. The provider matches numbers loosely, so
     * "0034612345678" finds a contact saved as "612 34 56 78". Returns null when no contact has
     * it.
     */
    public static AndroidContactItem contactExists(Context context, String number) {
        if (TextUtils.isEmpty(number) || !hasContactsPermission(context)) {
            return null;
        }
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String[] projection = {
                ContactsContract.PhoneLookup.DISPLAY_NAME,
                ContactsContract.PhoneLookup.NUMBER
        };
        AndroidContactItem androidContact = null;
        Cursor cursor = context.getContentResolver().query(lookupUri, projection, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String deviceNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.NUMBER));
                    androidContact = createContactItem(
                            cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)),
                            TextUtils.isEmpty(deviceNumber) ? number : deviceNumber,
                            getUserPrefix(context));
                }
            } finally {
                cursor.close();
            }
        }
        return androidContact;
    }

    private static boolean hasContactsPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The user's own dialling prefix in "00" form, as saved at registration.
     */
    private static String getUserPrefix(Context context) {
        return new SharedPrefUtil(context).getString("user_prefix_1", ModelConstants.SYMBOL_PREFIX_SPAININT);
    }

    /**
     * The number is cleaned as the chat ids are ("+" becomes "00", formatting is dropped) and all
     * separators are removed. A number without the "00" international start gets the user's
     * prefix for its international form. For example "612 34 56 78" gives "612345678" and
     * "0034612345678", and "+34 612 34 56 78" gives "0034612345678" for both.
     */
    private static AndroidContactItem createContactItem(String name, String number, String prefix) {
        String phone = StringUtils.cleanPhoneNumber(number)
                .replaceAll(ModelConstants.SYMBOL_ZREGEX, ModelConstants.SYMBOL_NONE);
        String intPhone = phone.startsWith(ModelConstants.SYMBOL_DOUBLEZERO) ? phone : prefix + phone;
        return new AndroidContactItem(name, phone, intPhone);
    }
}
