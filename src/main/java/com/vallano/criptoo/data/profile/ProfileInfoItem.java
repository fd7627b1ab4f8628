/*
 * Describes one profile image entry: an id, a file name and a change state that uses the INIT to
 * PROFILE constants. New items start at INIT. Items pass between components as parcels. They sort
 * by their decoded id, either in plain string order or by locale collation.
 */
package com.vallano.criptoo.data.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallano.criptoo.utils.StringUtils;

import java.text.Collator;
import java.util.Comparator;

public class ProfileInfoItem implements Parcelable, Comparable<ProfileInfoItem> {

	/**
	 * Change-state values held in changed. The public constructor always sets INIT, and setChanged
	 * moves the item between these states.
	 */
	public static final int INIT 		= -1;
	public static final int NOTCHANGED 	= 0;
	public static final int CHANGED  	= 1;
	public static final int PROFILE  	= 2;

	public static final String PREF_PROFILE_PREFIX = "PROF_IMG_";
	private static final String FOLDER = "profileImages";

	private String id;
	private String fileName;
	private int changed;

	public ProfileInfoItem(String id, String fileName) {
		this.id = id;
		this.fileName = fileName;
		this.changed = INIT;
	}

	/**
	 * Reads id, fileName and changed in the order writeToParcel writes them, so the two must stay
	 * in step.
	 */
	protected ProfileInfoItem(Parcel in) {
		this.id 		= in.readString();
		this.fileName 	= in.readString();
		this.changed 	= in.readInt();
	}

	public static final Creator<ProfileInfoItem> CREATOR = new Creator<ProfileInfoItem>() {
		@Override
		public ProfileInfoItem createFromParcel(Parcel in) {
			return new ProfileInfoItem(in);
		}

		@Override
		public ProfileInfoItem[] newArray(int size) {
			return new ProfileInfoItem[size];
		}
	};

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getChanged() {
		return changed;
	}

	public void setChanged(int changed) {
		this.changed = changed;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {

		parcel.writeString(this.id);
		parcel.writeString(this.fileName);
		parcel.writeInt(this.changed);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public int compareTo(ProfileInfoItem profileInfoItem) {
		// Both ids are decoded first, so the order follows the decoded text rather than the stored
		// encoded form.
		return StringUtils.decodeString(id).compareTo(StringUtils.decodeString(profileInfoItem.getId()));
	}

	@Override
	public String toString() {
		return "ProfileInfoItem{" +
				"id='" + id + '\'' +
				", fileName='" + fileName + '\'' +
				", changed=" + changed +
				'}';
	}

	public static class ProfileInfoItemComparator implements Comparator<ProfileInfoItem> {

		@Override
		public int compare(ProfileInfoItem o1, ProfileInfoItem o2) {
			// Decodes both ids and compares them with the default locale's collation, which can
			// order items differently from compareTo.
			return Collator.getInstance().compare(StringUtils.decodeString(o1.getId()), StringUtils.decodeString(o2.getId()));
		}
	}
}
