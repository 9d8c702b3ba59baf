package id.codigo.netconnect.helper;

import android.content.Intent;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import id.codigo.netconnect.view.activity.web.ACT_Web;

/**
 * Any touch on the text, not only on a link span, opens ACT_Web.
 */
public class LinkMove extends LinkMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Only the finger lifting opens it, so one tap starts the activity once.
        if (event.getAction() == MotionEvent.ACTION_UP)
            widget.getContext().startActivity(new Intent(widget.getContext(), ACT_Web.class));
        // Consumes the event so no link span handles it as well.
        return true;
    }
}
