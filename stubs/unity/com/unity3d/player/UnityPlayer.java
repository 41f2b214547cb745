// Stand-in for the Unity engine's player view, which is not rebuilt here: a plain empty view
// with the members that the host activity calls, so that the app builds and starts without the engine.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /**
     * Empty here, while Unity's quit shuts down the player.
     */
    public void quit() {
    }
}
