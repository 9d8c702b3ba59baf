/*
 * Shows a leaderboard in a titleless dialog with a transparent window. A RecyclerView lists the
 * ranking through an alpha fade-in animation wrapper, and a separate row shows the current user's
 * own rank. setData passes the same JSON string twice: once to the adapter for the list, and once
 * to a local parse that reads my_position and my_point for the user row. The user's name, id and
 * photo come from the TonUser singleton, and tapping the row opens the profile detail screen with
 * those values. The isGlobal flag is copied into the adapter at construction and on each
 * setGlobal.
 */
package id.codigo.netconnect.view.custome;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import id.codigo.netconnect.R;
import id.codigo.netconnect.adapter.AdapterLeaderboard;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.helper.WaveHelper;
import id.codigo.netconnect.model.singelton.TonUser;
import id.codigo.netconnect.view.activity.profile.ACT_ProfileDetail;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogLeaderBoard extends Dialog {
    private ImageView imgDialogClose,imgDialog;
    private RecyclerView recView;
    private AdapterLeaderboard adapter;
    private JSONObject jsonObject;
    /**
     * Defaults to true, so the adapter starts in global mode unless setGlobal is called after
     * construction.
     */
    private Boolean isGlobal=true;
    private TableRow trUserRank;
    private TextView tvUserRank;
    private TextView tvDialogTitle;
    private TextView tvDialogMessage;
    private TextView tvPointCount;
    private CircleImageView imgUser;
    private WaveHelper mWaveHelper;
    private int mBorderColor = Color.parseColor("#44FFFFFF");
    private int mBorderWidth = 10;


    public DialogLeaderBoard(Context context) {
        super(context);
        makeView(context);
    }

    public DialogLeaderBoard(Context context, int themeResId) {
        super(context, themeResId);
        makeView(context);
    }

    protected DialogLeaderBoard(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        makeView(context);
    }


    /**
     * All three constructors use this method. requestWindowFeature has to run before
     * setContentView, because Android rejects window features once content is added, and the view
     * lookups that follow need the layout in place.
     */
    private void makeView(Context context){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_leaderboard);
        imgDialogClose = (ImageView)findViewById(R.id.imgDialogClose);
        recView = (RecyclerView)findViewById(R.id.rvLeaderboard);
        trUserRank = (TableRow)findViewById(R.id.trUserRank);
        imgUser = (CircleImageView) findViewById(R.id.imgUser);
        tvUserRank = (TextView)findViewById(R.id.tvUserRank);
        tvPointCount = (TextView) findViewById(R.id.tvPointCount);
        // INVISIBLE rather than GONE keeps the row's space in the layout until setData decides
        // whether to show it.
        trUserRank.setVisibility(View.INVISIBLE);
        adapter = new AdapterLeaderboard(recView.getContext());
        // Given here at construction, and again by setGlobal.
        adapter.setGlobal(getGlobal());
        adapter.setHasStableIds(false);
        LinearLayoutManager lm = new LinearLayoutManager(recView.getContext(),LinearLayoutManager.VERTICAL,false);
        // The RecyclerView holds the animation wrapper, while setData and setGlobal talk to the
        // inner adapter kept in the field.
        recView.setAdapter(new AlphaInAnimationAdapter(adapter));
        recView.setLayoutManager(lm);
        imgDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        getWindow().getAttributes().windowAnimations = R.style.Animation_Slide_Up;
    }
    /**
     * Expects a JSON object string with an integer my_position and a my_point. The adapter gets
     * the data before the parse, so the list still updates when the parse throws. A missing key or
     * bad JSON is only logged, and the user row keeps its earlier state.
     */
    public void setData(String data){
        adapter.setData(data);
        adapter.notifyDataSetChanged();

        try {
            jsonObject = new JSONObject(data);
            // show the user's own row only when they are not in the top 10 or not ranked yet
            if (jsonObject.getInt("my_position")>10 || jsonObject.getInt("my_position")==0){
                trUserRank.setVisibility(View.VISIBLE);
                // Picasso rejects an empty path, so with no stored photo the image view keeps
                // whatever the layout gives it.
                if (!TonUser.getInstance(getContext()).getUserPhoto().isEmpty()){
                    Picasso.with(getContext())
                            .load(TonUser.getInstance(getContext()).getUserPhoto())
                            .transform(new CropCircleTransformation())
                            .placeholder(R.drawable.ic_default_image_user)
                            .error(R.drawable.ic_default_image_user)
                            .into(imgUser);
                }

                // Worked cases: my_position 15 gives "Ranked 15 th", 150 gives "You're ranking
                // over 100", and 0 gives "Increase your rank now!". A position of 5 never reaches
                // this line, so the row stays hidden.
                tvUserRank.setText("Ranked "+jsonObject.getString("my_position")+" th");
                if (jsonObject.getInt("my_position")==0){
                    tvUserRank.setText("Increase your rank now!");
                }else if (jsonObject.getInt("my_position")>100){
                    tvUserRank.setText("You're ranking over 100");
                }
                // The photo path is kept in the content description so the click listener below
                // can read it back as the USER_PICTURE extra.
                imgUser.setContentDescription(TonUser.getInstance(imgUser.getContext()).getUserPhoto());
                tvPointCount.setText(jsonObject.getString("my_point"));
                // The listener reads jsonObject and the point text at tap time, so it passes
                // whatever the latest setData stored.
                trUserRank.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            tvPointCount.getContext().startActivity(new Intent(tvPointCount.getContext(), ACT_ProfileDetail.class)
                                    .putExtra(ConfigParams.USER_FULLNAME, TonUser.getInstance(tvPointCount.getContext()).getUserFullname())
                                    .putExtra("user_point", tvPointCount.getText())
                                    .putExtra(ConfigParams.USER_PICTURE, imgUser.getContentDescription())
                                    .putExtra("user_rank",jsonObject.getString("my_position"))
                                    .putExtra(ConfigParams.USER_ID,TonUser.getInstance(tvPointCount.getContext()).getUserId())
                            );
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Boolean getGlobal() {
        return isGlobal;
    }

    /**
     * Keeps this field and the adapter's copy in step; it does not notify the adapter of a change
     * itself.
     */
    public void setGlobal(Boolean global) {
        this.isGlobal = global;
        adapter.setGlobal(global);
    }
}
