package com.vallano.criptoo.testing;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's address book as the contacts provider serves it to the app: the phone rows
 * (CommonDataKinds.Phone) and the number lookup (PhoneLookup, matched on the last digits as the
 * platform does). Filled by the test.
 */
public class AddressBook extends ReadOnlyProvider {

    private static final List<String[]> ENTRIES = new ArrayList<>();

    /** Installs an address book holding these name/number pairs. */
    public static void fill(String... nameThenNumber) {
        ENTRIES.clear();
        for (int i = 0; i < nameThenNumber.length; i += 2) {
            ENTRIES.add(new String[] {nameThenNumber[i], nameThenNumber[i + 1]});
        }
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        boolean lookup = uri.toString().startsWith(ContactsContract.PhoneLookup.CONTENT_FILTER_URI.toString());
        String wanted = lookup ? digits(uri.getLastPathSegment()) : null;
        for (String[] entry : ENTRIES) {
            String number = digits(entry[1]);
            if (wanted != null && !sameNumber(wanted, number)) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = projection[i].equals(ContactsContract.PhoneLookup.DISPLAY_NAME) ? entry[0] : entry[1];
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    /** Equal in their last nine digits, or whole when shorter (at least seven digits, as the platform's minimum match). */
    private static boolean sameNumber(String a, String b) {
        int tail = Math.min(9, Math.min(a.length(), b.length()));
        return tail >= 7 && a.substring(a.length() - tail).equals(b.substring(b.length() - tail));
    }

    private static String digits(String number) {
        return number.replaceAll("[^0-9]", "");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
