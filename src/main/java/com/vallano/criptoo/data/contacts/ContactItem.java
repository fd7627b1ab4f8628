package com.vallano.criptoo.data.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.vallano.criptoo.utils.StringUtils;

import java.text.Collator;
import java.util.Comparator;

/**
 * One row per contact. The encoded phone number is the key: it is kept in the username field and
 * stored in the email column, so inserting a contact with an existing number replaces that row.
 * The display name is stored encoded.
 */
@Entity
public class ContactItem implements Parcelable {

    @PrimaryKey @NonNull
    @ColumnInfo(name = "email")
    public String username;
    @ColumnInfo(name = "displayName")
    public String displayName;
    @ColumnInfo(name = "isSelected")
    public boolean isSelected;
    @ColumnInfo(name = "isAdmin")
    public String isAdmin;

    public ContactItem(String displayName, @NonNull String username, String isAdmin) {
        this.displayName = displayName;
        this.username = username;
        this.isAdmin = isAdmin;
    }

    /**
     * A plain contact is not an admin. "0" is the value the contacts migration gives existing
     * rows.
     */
    @Ignore
    public ContactItem(String displayName, @NonNull String username) {
        this(displayName, username, "0");
    }

    @Ignore
    protected ContactItem(Parcel in) {
        username = in.readString();
        displayName = in.readString();
        isSelected = in.readByte() != 0;
        isAdmin = in.readString();
    }

    public static final Creator<ContactItem> CREATOR = new Creator<ContactItem>() {
        @Override
        public ContactItem createFromParcel(Parcel in) {
            return new ContactItem(in);
        }

        @Override
        public ContactItem[] newArray(int size) {
            return new ContactItem[size];
        }
    };

    @NonNull
    public String getUsername() {
        return username;
    }

    public String getDecodedUsername() {
        return StringUtils.decodeString(username);
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDecodedDisplayName() {
        return StringUtils.decodeString(displayName);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads.
        dest.writeString(username);
        dest.writeString(displayName);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(isAdmin);
    }

    @Override
    public String toString() {
        return "ContactItem{" +
                "username='" + StringUtils.decodeString(username) + '\'' +
                ", displayName='" + StringUtils.decodeString(displayName) + '\'' +
                ", isSelected=" + isSelected +
                ", isAdmin='" + isAdmin + '\'' +
                '}';
    }

    /**
     * Alphabetical by the decoded display name, in the device locale.
     */
    public static class ContactItemComparator implements Comparator<ContactItem> {
        @Override
        public int compare(ContactItem o1, ContactItem o2) {
            return Collator.getInstance().compare(o1.getDecodedDisplayName(), o2.getDecodedDisplayName());
        }
    }
}
