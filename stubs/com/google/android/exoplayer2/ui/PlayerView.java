// Stand-in for ExoPlayer (a media player the registry doesn't serve), written from the app's callers: it plays nothing.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

/** A view that holds the player; it draws no video. */
public class PlayerView extends FrameLayout {
    private Player player;
    private boolean controllerShown;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void showController() {
        controllerShown = true;
    }

    public void hideController() {
        controllerShown = false;
    }
}
