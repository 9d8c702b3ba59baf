// Stand-in for the YouTube player API (com.google.android.youtube.player): shows the video id as text, plays nothing; not Google's code.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout {
    private final TextView label;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows "YouTube video <id>" in place of the player. */
    public void cueVideo(String videoId) {
        label.setText("YouTube video " + videoId);
    }
}
