/*
 * Carries one of two payloads over EventBus from NotificationService: a foreground push, with
 * token set to empty, or a refreshed messaging token, with remoteMessage null. Subscribers tell
 * the cases apart by which field is filled.
 */
package com.vallano.criptoo.newdesign.notifications;

import com.google.firebase.messaging.RemoteMessage;

public class NotificationServiceEvent {

    private RemoteMessage remoteMessage;
    private String token;


    public NotificationServiceEvent(RemoteMessage remoteMessage) {
        this.remoteMessage = remoteMessage;
        this.token = "";
    }

    public NotificationServiceEvent(String token) {
        this.token = token;
        this.remoteMessage = null;
    }

    public RemoteMessage getRemoteMessage() {
        return remoteMessage;
    }

    public void setRemoteMessage(RemoteMessage remoteMessage) {
        this.remoteMessage = remoteMessage;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
