package com.vallano.criptoo.data.contacts;

/**
 * A user and the read-confirmation status chosen for that user, kept in the preference maps.
 */
public class PreferenceUserItem {

    private String userId;
    private String userStatus;

    public PreferenceUserItem(String userId, String userStatus) {
        this.userId = userId;
        this.userStatus = userStatus;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserStatus() {
        return userStatus;
    }

    @Override
    public String toString() {
        return "PreferenceUserItem{" +
                "userId='" + userId + '\'' +
                ", userStatus='" + userStatus + '\'' +
                '}';
    }
}
