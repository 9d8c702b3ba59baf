/*
 * Shows a program's point total and a paged list of point details in a full-width titleless
 * dialog. setData stores the program JSON, fills the header from point_total, lastupdate and
 * images_path, then requests the first page. After that, the adapter's load-more callback asks for
 * further pages while isMoreDataAvailable holds. Each page is a POST to QUEST_POINT_DETAIL through
 * RzHttp, carrying the campaign id, program_id, a limit of 10 and the current item count as
 * offset. A successful reply goes to the adapter and a failed one stops paging; setCampaignId must
 * come before setData for the first page to carry its id.
 */
package id.codigo.netconnect.view.custome;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import id.codigo.netconnect.R;
import id.codigo.netconnect.adapter.AdapterQuestPointDetail;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.helper.HelpDate;
import id.codigo.netconnect.helper.http.RzHttp;
import id.codigo.netconnect.model.Interface.OnLoadMore;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.singelton.TonUser;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogQuestPoint extends Dialog {
    private ImageView imgDialogClose;
    private CircleImageView imgProgram;
    private RecyclerView recView;
    private TextView tvPointCount,tvPointDetailTime;
    private AdapterQuestPointDetail adapter;
    /**
     * "0" is sent until setCampaignId replaces it, and it is also the value that adds the point
     * icon.
     */
    private String campaignId="0";
    /**
     * Only setData sets this. getPointDetail reads program_id from it, so no page is requested
     * before setData.
     */
    private JSONObject jsonData;
    private Uri.Builder builder;



    public DialogQuestPoint(Context context) {
        super(context);
        makeView(context);
    }

    public DialogQuestPoint(Context context, int themeResId) {
        super(context, themeResId);
        makeView(context);
    }

    protected DialogQuestPoint(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        makeView(context);
    }


    private void makeView(Context context){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_point_detail);
        // Set after setContentView so the window spans the screen width while its height follows
        // the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        imgDialogClose = (ImageView)findViewById(R.id.imgDialogClose);
        recView = (RecyclerView)findViewById(R.id.rvQuestPointDetial);
        imgProgram = (CircleImageView) findViewById(R.id.imgProgram);
        tvPointCount = (TextView)findViewById(R.id.tvPointCount);
        tvPointDetailTime = (TextView)findViewById(R.id.tvPointDetailTime);

        adapter = new AdapterQuestPointDetail(recView.getContext());
        adapter.setHasStableIds(false);
        LinearLayoutManager lm = new LinearLayoutManager(recView.getContext(),LinearLayoutManager.VERTICAL,false);
        recView.setAdapter(adapter);
        recView.setLayoutManager(lm);
        adapter.setLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore() {
                Log.d("LoadMore","loadmore");
                // Once a failed page clears the flag, reaching the end of the list only logs and
                // sends nothing more.
                if (adapter.isMoreDataAvailable){
                    getPointDetail();
                }
            }
        });
        imgDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        getWindow().getAttributes().windowAnimations = R.style.Animation_Slide_Up;
    }

    private void getPointDetail(){
        try {
            builder = new Uri.Builder()
                .appendQueryParameter(ConfigParams.CAMPAIGN_ID,campaignId)
                .appendQueryParameter(ConfigParams.PROGRAM_ID,jsonData.getString("program_id"))
                .appendQueryParameter("limit","10")
                .appendQueryParameter("offset",String.valueOf(adapter.getItemCount()))
                .appendQueryParameter(ConfigParams.USER_ID, TonUser.getInstance(getContext()).getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
            // Without program_id no page is asked for.
            return;
        }
        // getEncodedQuery joins the builder's parameters into an encoded key=value string
        // separated by &, which is passed on as the request parameters.
        getListPointDetial(builder.build().getEncodedQuery(),new HttpCallBack(){
            @Override
            public void onReceiveResults(ObjDataRequest mData) {
                if (mData.getStatus()){
                    // isLoading is cleared on both branches so the adapter can fire load-more
                    // again.
                    adapter.isLoading = false;
                    adapter.setData(mData.getData());
                }else{
                    adapter.isLoading = false;
                    adapter.isMoreDataAvailable = false;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    protected void getListPointDetial(String mData,final  HttpCallBack httpCallBack){
        RzHttp  mHttp = new RzHttp(getContext()){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // An empty reply skips the callback, so the adapter's isLoading and
                // isMoreDataAvailable stay as they were.
                if (!result.isEmpty()){
                    httpCallBack.onReceiveResults(new ObjDataRequest(result));
                }
            }
        }.setParams(mData)
                .setMethod(RzHttp.POST);
        // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of waiting
        // in the default serial queue.
        mHttp.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.QUEST_POINT_DETAIL);
    }

    /**
     * A missing key stops the header fill at that point; for example, a missing lastupdate leaves
     * the image unloaded. The first page is still requested. lastupdate is converted from
     * yyyy-MM-dd HH:mm:ss to day, full month name and year.
     */
    public void setData(JSONObject jsonObject){
        jsonData = jsonObject;
        try {
            tvPointCount.setText(jsonObject.getString("point_total"));
            tvPointDetailTime.setText(HelpDate.setDateFormat(jsonData.getString("lastupdate"), "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy"));
            Picasso.with(imgProgram.getContext())
                    .load(jsonData.getString("images_path"))
                    .placeholder(R.drawable.vpi__tab_indicator)
                    .error(R.drawable.vpi__tab_indicator)
                    .into(imgProgram);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getPointDetail();
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
        // Only "0" sets the icon; any other id leaves the drawables as they are.
        if (campaignId.equals("0")){
            tvPointCount.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_point_yellow,0);
        }
    }
}
