/*
 * Shows a long-duration toast near the top of the screen with white centred text. It uses either a
 * drawable background placed 100 px down, or a caller-given colour resource placed 50 px down with
 * less vertical padding. The constructor shows the toast at once and the object holds nothing
 * afterwards.
 */
package id.codigo.netconnect.view.custome;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import id.codigo.netconnect.R;

public class NetToast {

    public NetToast(Context context, String message) {
         Toast toast =  Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP, 0, 100);
        View view = toast.getView();
        // Text toasts are drawn by the system from SDK 30 on, with no view to style.
        if (view == null) { toast.show(); return; }
        view.setBackground(context.getResources().getDrawable(R.drawable.ring_singup));
        // android.R.id.message is the text view inside the platform's default toast layout.
        TextView tvToast = (TextView) view.findViewById(android.R.id.message);
        tvToast.setTextColor(context.getResources().getColor(R.color.white));
        tvToast.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        tvToast.setPadding(50,30,50,30);
        toast.show();
    }

    public NetToast(Context context, String message, int colorId) {
        Toast toast =  Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP, 0, 50);
        View view = toast.getView();
        if (view == null) { toast.show(); return; }
        // colorId is a colour resource id that is resolved here, not a raw colour value.
        view.setBackgroundColor(context.getResources().getColor(colorId));
        TextView tvToast = (TextView) view.findViewById(android.R.id.message);
        tvToast.setTextColor(context.getResources().getColor(R.color.white));
        tvToast.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        tvToast.setPadding(50,10,50,10);
        toast.show();
    }
}
