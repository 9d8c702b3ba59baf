/*
 * Inflates the answer-cell layout into this LinearLayout and keeps handles to its title text and
 * answer image. Each of the four constructors passes its arguments to the matching LinearLayout
 * constructor and then calls makeView, so the children are built the same way whether the view is
 * created from code or from XML.
 */
package id.codigo.netconnect.view.custome;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import id.codigo.netconnect.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewAnswerText extends LinearLayout {
    private TextView tvAnswerTitle;
    private ImageView imgAnswer;
    public ViewAnswerText(Context context) {
        super(context);
        makeView(context);
    }

    public ViewAnswerText(Context context, AttributeSet attrs) {
        super(context, attrs);
        makeView(context);
    }

    public ViewAnswerText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        makeView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ViewAnswerText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        makeView(context);
    }

    private void makeView(Context context) {
        // Passing this as the root attaches the inflated children directly to this view, which is
        // why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.cell_answer_text, this);
        tvAnswerTitle = (TextView) findViewById(R.id.tvAnswerTitle);
        imgAnswer = (ImageView) findViewById(R.id.imgAnswer);
        // INVISIBLE rather than GONE keeps the image's space, so the row keeps its size until the
        // image is shown.
        imgAnswer.setVisibility(View.INVISIBLE);
        tvAnswerTitle.getRootView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void setData(String dt) {
        try {
            JSONObject data = new JSONObject(dt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
