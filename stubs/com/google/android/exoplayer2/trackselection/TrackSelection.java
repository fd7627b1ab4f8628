// Stand-in for ExoPlayer (a media player the registry doesn't serve), written from the app's callers: it plays nothing.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
    interface Factory {
    }
}
