package com.valleria.video;

import android.content.Context;
import android.widget.MediaController;

/**
 * A MediaController that also runs a callback whenever it hides, so views shown together with the
 * controls can hide with them.
 */
public class VideoController extends MediaController {

    private Runnable fadeOut;

    public VideoController(Context context) {
        super(context);
    }

    public void setFadeOut(Runnable fadeOut) {
        this.fadeOut = fadeOut;
    }

    @Override
    public void hide() {
        super.hide();
        if (fadeOut != null) {
            fadeOut.run();
        }
    }
}
