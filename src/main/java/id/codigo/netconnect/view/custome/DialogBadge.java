/*
 * Shows one badge's details in a full-screen dialog and loads that badge's task list below them.
 * Every constructor runs makeView, which inflates the layout and wires the list adapter and the
 * close button. The caller then passes the badge JSON to setData, which fills the title, earned
 * state and image and keeps the JSON in the data field. setData then calls onGetListTaks, which
 * reads "badge_id" from that field and posts a query through getListTaks. A reply whose status is
 * true is handed to the adapter on the main thread.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import id.codigo.netconnect.R;
import id.codigo.netconnect.adapter.AdapterBadgeDetail;
import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.helper.HelpDate;
import id.codigo.netconnect.helper.http.RzHttp;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.singelton.TonUser;

import java.text.SimpleDateFormat;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogBadge extends Dialog{

    private ImageView imgQuestBadges, imgDialogClose;
    private ImageView imgDialog, imgBadgeMask;
    private TextView tvDialogTitle, tvBadgeTitle, tvBadgeErned;
    private TextView tvDialogMessage;
    private RecyclerView recView;
    private LinearLayout llEarned;
    private AdapterBadgeDetail adapter;

    /**
     * Replaced by setData before onGetListTaks reads "badge_id" from it.
     */
    private JSONObject data = new JSONObject();

    public DialogBadge(@NonNull Context context) {
        super(context);
        makeView(context);
    }

    public DialogBadge(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        makeView(context);
    }

    protected DialogBadge(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        makeView(context);
    }

    private void makeView( Context context ){

        // The title feature must be requested before setContentView, because Android refuses
        // feature requests once content has been added. The window is then stretched to full
        // screen and made transparent, so only the layout draws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT ) );
        setContentView( R.layout.dialog_badge_detail );
        getWindow().setLayout( WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT );

        imgDialogClose = (ImageView) findViewById(R.id.imgDialogClose);
        imgQuestBadges = (ImageView) findViewById(R.id.imgQuestBadges);
        imgBadgeMask = (ImageView) findViewById(R.id.imgBadgeMask);
        tvBadgeTitle =(TextView) findViewById(R.id.tvBadgeTitle);
        tvBadgeErned =(TextView) findViewById(R.id.tvBadgeErned);
        llEarned =(LinearLayout) findViewById(R.id.llEarned);


        recView =(RecyclerView) findViewById(R.id.rvBadgeTask);
        // onGetListTaks reads this inner adapter's item count to build the paging offset, so the
        // adapter is kept apart from its wrapper.
        adapter =new AdapterBadgeDetail(recView.getContext());
        adapter.setHasStableIds(false);
        final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager( recView.getContext(), LinearLayoutManager.VERTICAL,false );
        // The RecyclerView sees only the wrapper, which fades rows in.
        recView.setAdapter( new AlphaInAnimationAdapter( adapter) );
        recView.setLayoutManager( mLayoutManager);

        imgDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        getWindow().getAttributes().windowAnimations = R.style.Animation_Slide_Up;

    }

    public void setData(JSONObject data){
        this.data = data;
        try {
            // A missing "_title" throws here, so none of the views below change.
            tvBadgeTitle.setText(data.getString("_title"));
            Log.d("setData","-->"+data.toString());
            // Two shapes of badge JSON are handled. With "is_earned", the boolean decides whether
            // the mask is hidden, and the earned row is always hidden. Without it, "_earned" equal
            // to 1 shows the earned date and hides the mask.
            if (data.has("is_earned")){
                if (data.getBoolean("is_earned")) {
                    imgBadgeMask.setVisibility(View.GONE);
                }else{
                    imgBadgeMask.setVisibility(View.VISIBLE);
                }
                llEarned.setVisibility(View.GONE);
            }else{
                // Any other "_earned" value hides the earned row and leaves the mask as the layout
                // set it. No "_earned" at all hides the row and shows the mask.
                if (data.has("_earned")){
                    if (data.getInt("_earned") == 1) {

                        // Pattern "E" gives the short weekday name in the default locale. The row
                        // reads that name, a comma, then the same date rewritten by HelpDate with
                        // pattern dd MMM yyyy.
                        SimpleDateFormat simpledateformat = new SimpleDateFormat("E");
                        String dayOfTheWeek = simpledateformat.format(HelpDate.konversiStringkeDate(data.getString("_earned_date"),"yyyy-MM-dd hh:mm:ss"));

                        System.out.println(simpledateformat.format(HelpDate.konversiStringkeDate(data.getString("_earned_date"),"yyyy-MM-dd hh:mm:ss")));
                        tvBadgeErned.setText( dayOfTheWeek + ", " +
                                HelpDate.setDateFormat(data.getString("_earned_date"),"yyyy-MM-dd hh:mm:ss","dd MMM yyyy"));
                        imgBadgeMask.setVisibility(View.GONE);
                    }else{
                        llEarned.setVisibility(View.GONE);
                    }

                }else{
                    llEarned.setVisibility(View.GONE);
                    imgBadgeMask.setVisibility(View.VISIBLE);
                }
            }

            // The same color fills the image while it loads and stays if the load fails.
            Picasso.with(imgQuestBadges.getContext())
                    .load(data.getString("_image_url_name"))
                    .placeholder(R.color.dark_jungle_green)
                    .error(R.color.dark_jungle_green)
                    .into(imgQuestBadges);




        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when parsing above failed; if "badge_id" is missing no task list is asked for.
        onGetListTaks();
    }

    private void onGetListTaks(){
        Uri.Builder data = null;
        // A missing "badge_id" makes getString throw, and the method returns without sending
        // anything.
        try {
            data = new Uri.Builder().appendQueryParameter("user_id", TonUser.getInstance(imgDialogClose.getContext()).getUserId())
                    .appendQueryParameter("badges_id", this.data.getString("badge_id"))
                    .appendQueryParameter("offset",String.valueOf(adapter.getItemCount()))
                    .appendQueryParameter("limit","10");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Gives form-encoded pairs, for example user_id=...&badges_id=...&offset=10&limit=10 once
        // ten rows are held, which getListTaks passes on as its params.
        String query = data.build().getEncodedQuery();
        getListTaks(query, new HttpCallBack() {
            @Override
            public void onReceiveResults(ObjDataRequest objRequest) {
                Log.d("dataBagers","-->"+objRequest.getData());
                // A false status drops the reply and leaves the list unchanged.
                if( objRequest.getStatus() ){
                    adapter.setData( objRequest.getData() );
                }
            }
        });
    }

    /**
     * Posts the encoded query to the quest badge task URL. On the main thread, a non-empty reply
     * is wrapped in ObjDataRequest for the callback, and an empty reply calls nothing.
     */
    public void getListTaks( final String data, final HttpCallBack callBack ){

        RzHttp http = new RzHttp( imgDialogClose.getContext() ){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if( !s.isEmpty() ){
                    Log.d("sendLogin",s);
                    callBack.onReceiveResults( new ObjDataRequest( s ) );
                }

            }
        };

        // The thread pool executor lets this request run in parallel instead of waiting in
        // AsyncTask's default serial queue behind other tasks.
        http.setParams( data ).setMethod( RzHttp.POST ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.QUEST_BADGE_TASK );

    }
}
