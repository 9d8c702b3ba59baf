/*
 * Shows a badge the user has just earned in a full-screen dialog and reports it to the server.
 * makeView inflates the layout and wires the close button. setData fills the title, earned date
 * and image, and keeps the badge id in the title's content description. sendEarnedBadge reads that
 * description back and posts user_id and user_badge_id through sendBadge, whose reply is only
 * logged.
 */
package id.codigo.netconnect.view.custome;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.helper.HelpDate;
import id.codigo.netconnect.helper.http.RzHttp;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.singelton.TonUser;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogBadgeEarned extends Dialog{

    private ImageView imgQuestBadges, imgDialogClose;
    private ImageView imgDialog;
    private TextView tvDialogTitle, tvBadgeTitle, tvBadgeErned;
    private TextView tvDialogMessage;

    private JSONObject data = new JSONObject();

    public DialogBadgeEarned(@NonNull Context context) {
        super(context);
        makeView(context);
    }

    public DialogBadgeEarned(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        makeView(context);
    }

    protected DialogBadgeEarned(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        makeView(context);
    }

    private void makeView( Context context ){

        // The title feature must be requested before setContentView, since Android refuses feature
        // requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT ) );
        setContentView( R.layout.dialog_badge_earned );
        getWindow().setLayout( WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT );

        imgDialogClose = (ImageView) findViewById(R.id.imgDialogClose);
        imgQuestBadges = (ImageView) findViewById(R.id.imgQuestBadges);
        tvBadgeTitle =(TextView) findViewById(R.id.tvBadgeTitle);
        tvBadgeErned =(TextView) findViewById(R.id.tvBadgeErned);

        imgDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        getWindow().getAttributes().windowAnimations = R.style.Animation_Slide_Up;

    }

    /**
     * Needs "_title", "user_badge_id", "_earned_date" and "_image_url_name"; a missing key stops
     * the remaining view updates, but the report below still runs once "user_badge_id" was read.
     */
    public void setData(JSONObject data){
        this.data = data;
        try {
            tvBadgeTitle.setText(data.getString("_title"));
            // the badge id is kept in the title's content description for sendEarnedBadge()
            tvBadgeTitle.setContentDescription(data.getString("user_badge_id"));
            // Pattern "E" yields the short weekday name in the default locale. The label reads
            // that name, a comma, then the date written by HelpDate with pattern dd MMMM yyyy,
            // which spells out the full month name.
            SimpleDateFormat simpledateformat = new SimpleDateFormat("E");
            String dayOfTheWeek = simpledateformat.format(HelpDate.konversiStringkeDate(data.getString("_earned_date"),"yyyy-MM-dd hh:mm:ss"));
            tvBadgeErned.setText( dayOfTheWeek + ", " +
                    HelpDate.setDateFormat(data.getString("_earned_date"),"yyyy-MM-dd HH:mm:ss","dd MMMM yyyy"));

            // The same color stands in while the image loads and stays if the load fails.
            Picasso.with(imgQuestBadges.getContext())
                    .load(data.getString("_image_url_name"))
                    .placeholder(R.color.dark_jungle_green)
                    .error(R.color.dark_jungle_green)
                    .into(imgQuestBadges);



        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If "_title" or "user_badge_id" was missing, the content description is unset and
        // sendEarnedBadge() reports nothing.
        sendEarnedBadge();
    }

    private void sendEarnedBadge(){
        if (tvBadgeTitle.getContentDescription() == null) {
            return;
        }
        // The query carries just two pairs, for example user_id=...&user_badge_id=..., which
        // getEncodedQuery encodes below.
        Uri.Builder data = new Uri.Builder().appendQueryParameter("user_id", TonUser.getInstance(imgDialogClose.getContext()).getUserId())
                .appendQueryParameter("user_badge_id", tvBadgeTitle.getContentDescription().toString());

        String query = data.build().getEncodedQuery();
        sendBadge(query, new HttpCallBack() {
            @Override
            public void onReceiveResults(ObjDataRequest objRequest) {
                // The reply is only logged; nothing in the dialog changes, whatever the server
                // answers.
                Log.d("dataBagers","-->"+objRequest.getData());

            }
        });
    }

    /**
     * Posts the encoded query to the flag badge URL on the thread pool executor, so it does not
     * queue behind other AsyncTasks. The callback runs for every reply, empty ones included.
     */
    public void sendBadge( final String data, final HttpCallBack callBack ){

        RzHttp http = new RzHttp( imgDialogClose.getContext() ){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                Log.d("sendLogin",s);
                // onPostExecute runs on the main thread, so the callback may touch views.
                callBack.onReceiveResults( new ObjDataRequest( s ) );

            }
        };

        http.setParams( data ).setMethod( RzHttp.POST ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.FLAG_BADGE );

    }
}
