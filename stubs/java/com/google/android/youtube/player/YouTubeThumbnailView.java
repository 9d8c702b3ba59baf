// Stand-in for the YouTube player API (com.google.android.youtube.player): a plain ImageView, not Google's code.
package com.google.android.youtube.player;

import android.content.Context;
import android.widget.ImageView;

/** Only declared as a field type by the app. */
public class YouTubeThumbnailView extends ImageView {
    YouTubeThumbnailView(Context context) {
        super(context);
    }
}
