/*
 * Holds one group member as a number and an admin flag, which StringUtils.encodeString keeps in
 * encoded form, while toString decodes both for display. Members can be parcelled and sorted by
 * number in two ways: raw string order or locale collation.
 */
package com.vallano.criptoo.data.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallano.criptoo.utils.StringUtils;

import java.text.Collator;
import java.util.Comparator;

public class GroupUserItem implements Comparable<GroupUserItem>, Parcelable {

	/**
	 * The flag values are encoded the same way isAdmin is stored, so they can be compared directly
	 * with the field.
	 */
	public static final String IS_ADMIN 	= StringUtils.encodeString("1");
	public static final String IS_NOT_ADMIN = StringUtils.encodeString("0");

	private String number;
	private String isAdmin;

	public GroupUserItem() {
		// Required empty bean constructor
	}

	public GroupUserItem(String number, String isAdmin) {
		this.number = number;
		this.isAdmin = isAdmin;
	}

	public GroupUserItem(Parcel in) {
		readFromParcel(in);
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(String isAdmin) {
		this.isAdmin = isAdmin;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Fields are written as number and then isAdmin, and readFromParcel reads them in the same
	 * order, so the two methods must change together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.number);
		dest.writeString(this.isAdmin);
	}

	private void readFromParcel(Parcel in) {
		this.number 	= in.readString();
		this.isAdmin 	= in.readString();
	}

	@Override
	public String toString() {
		return "GroupUserItem{" +
				"number='" +StringUtils.decodeString(number) + '\'' +
				", isAdmin='" + StringUtils.decodeString(isAdmin) + '\'' +
				'}';
	}

	public static final Parcelable.Creator<GroupUserItem> CREATOR = new Parcelable.Creator<GroupUserItem>() {
		public GroupUserItem createFromParcel(Parcel in) {
			return new GroupUserItem(in);
		}

		public GroupUserItem[] newArray(int size) {
			return new GroupUserItem[size];
		}
	};

	@Override
	public int compareTo(GroupUserItem groupUserItem) {
		// Compares the stored encoded numbers by plain character order and throws if this item's
		// number is null.
		return number.compareTo(groupUserItem.number);
	}

	public static class GroupUserItemComparator implements Comparator<GroupUserItem> {
		@Override
		public int compare(GroupUserItem o1, GroupUserItem o2) {
			// Uses the default locale's collation on the stored strings, so the order can differ
			// from compareTo.
			return Collator.getInstance().compare(o1.number, o2.number);
		}
	}
}
