// Stand-in for Firebase Realtime Database (a server not rebuilt here), written from the app's callers.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

/** A placeholder that a write replaces with the time of the write, in milliseconds. */
public class ServerValue {
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");

    private ServerValue() {
    }
}
