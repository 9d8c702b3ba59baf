/*
 * A vertical LinearLayout that creates its title and subtitle TextViews in code. It styles both
 * white and single-line, and offers only setters for their text.
 */
package id.codigo.netconnect.view.custome;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title and subtitle stacked in the collapsed profile toolbar. It makes its own two TextViews.
 */
public class HeaderView extends LinearLayout {
    private final TextView tvTitle;
    private final TextView tvSubTitle;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.WHITE);
        // Scaled-pixel units make both text sizes follow the user's system font scale.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setSingleLine(true);
        tvSubTitle = new TextView(context);
        tvSubTitle.setTextColor(Color.WHITE);
        tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvSubTitle.setSingleLine(true);
        // Adding the title first places it above the subtitle in the vertical stack.
        addView(tvTitle);
        addView(tvSubTitle);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setSubTitle(String subTitle) {
        tvSubTitle.setText(subTitle);
    }
}
