/*
 * Shows the profile screen for the user held in the TonUser singleton. Name, email, phone and
 * photo come from TonUser, and the favourite count comes from a local Realm store. Points and
 * badges are fetched asynchronously through inherited request methods, and their callbacks write
 * into the views. onCreate fills the views from cached data and starts the point and badge
 * requests; onResume re-fetches the user record, stores it back in TonUser and repaints the same
 * views. The public handlers that take a View send an analytics event and then open an edit, legal
 * or leaderboard screen; screens started with request code 9 may return badge JSON, which
 * onActivityResult turns into one dialog per earned badge.
 */
package id.codigo.netconnect.view.activity.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;

import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.controller.CTR_UserAccount;
import id.codigo.netconnect.helper.realmdb.Help_RealmDB;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.singelton.TonUser;
import id.codigo.netconnect.view.activity.about.ACT_About;
import id.codigo.netconnect.view.activity.netaccount.ACT_NetAccountChangesEmail;
import id.codigo.netconnect.view.activity.netaccount.ACT_NetAccountChangesPass;
import id.codigo.netconnect.view.activity.netaccount.ACT_NetAccountChangesPhone;
import id.codigo.netconnect.view.activity.netaccount.ACT_NetAccountChangesProfile;
import id.codigo.netconnect.view.custome.DialogBadgeEarned;
import id.codigo.netconnect.view.custome.DialogLeaderBoard;
import id.codigo.netconnect.view.custome.HeaderView;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own app bar so that the compact toolbar header follows the collapse state.
 */
public class ACT_Profile extends CTR_UserAccount implements AppBarLayout
        .OnOffsetChangedListener {


    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private HeaderView toolbarHeaderView;
    /**
     * True while the compact header is hidden. It starts false even though the header begins GONE,
     * so the first partial-collapse callback only flips the flag and re-applies GONE with a
     * transparent background.
     */
    private boolean isHideToolbarView = false;
    private ImageView imgProfile;
    private TextView tvUsername,tvEmail,tvPointCount,tvBadgeCount,tvPhone,
            tvPhoneNumber,tvFavorite;
    private NestedScrollView scrMenutEdit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        appBarLayout = (AppBarLayout) findViewById(R.id
                .appBar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id
                .collapsingToolbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Titles are blanked on both the toolbar and the collapsing layout so that only the custom
        // HeaderView shows text once the bar is collapsed.
        toolbar.setTitle("");
        collapsingToolbar.setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarHeaderView = (HeaderView) toolbar.findViewById(R.id
                .toolbar_header_view);
        // Stays hidden until onOffsetChanged sees the bar fully collapsed.
        toolbarHeaderView.setVisibility(View.GONE);
        toolbarHeaderView.setTitle(TonUser.getInstance(getApplicationContext()).getUserFullname());
        toolbarHeaderView.setSubTitle(TonUser.getInstance
                (getApplicationContext()).getUserEmail());

        appBarLayout.addOnOffsetChangedListener(this);

        tvPointCount = (TextView) findViewById(R.id.tvPointCount);
        tvBadgeCount = (TextView) findViewById(R.id.tvBadgeCount);

        // Placeholder text until the getPoint and getBadge callbacks replace it with the count, or
        // with 0.
        tvPointCount.setText("Loading");
        tvBadgeCount.setText("Loading");

        ((View)tvPointCount.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ACT_Point.class));
            }
        });

        ((View)tvBadgeCount.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ACT_Badge.class));
            }
        });

        tvFavorite = (TextView) findViewById(R.id.tvFavorite);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvPhoneNumber = (TextView) findViewById(R.id.tvPhoneNumber);
        tvUsername = (TextView) findViewById(R.id.tvUsername);
        tvEmail = (TextView) findViewById(R.id.tvEmail);

        imgProfile = (ImageView) findViewById(R.id.imgProfile);
        scrMenutEdit = (NestedScrollView) findViewById(R.id.scrMenuEdit);

        tvUsername.setText(TonUser.getInstance(getApplicationContext()).getUserFullname());
        tvEmail.setText(TonUser.getInstance(getApplicationContext()).getUserEmail());
        tvPhoneNumber.setText(TonUser.getInstance(getApplicationContext()).getUserPhone());

        // An empty phone hides the number. The equals and isEmpty checks here assume getUserPhone
        // never returns null.
        if (TonUser.getInstance(getApplicationContext()).getUserPhone().equals("")){
            tvPhoneNumber.setVisibility(View.GONE);
        }

        // The favourite count comes from the Realm query called with true, and it is refreshed
        // only here and in getBasicInfo.
        tvFavorite.setText("Favorite Programs (" + new Help_RealmDB(getApplicationContext())
                .getListProgramFavorite(true).size() + ")");

        // Any non-empty phone is shown as Verified with a green background; nothing in this method
        // switches it back.
        if (!TonUser.getInstance(getApplicationContext()).getUserPhone().isEmpty()){
            tvPhone.setText("  Verified  ");
            tvPhone.setBackground(getResources().getDrawable(R.drawable.gradien_green));
        }

        // The photo loads only when a URL exists. It is cropped to a circle and shows the default
        // avatar while loading or on error; otherwise the layout's own image stays.
        if (!TonUser.getInstance(getApplicationContext()).getUserPhoto().isEmpty()){
            Picasso.with(getApplicationContext())
                    .load(TonUser.getInstance
                            (getApplicationContext()).getUserPhoto())
                    .transform(new CropCircleTransformation())
                    .placeholder(R.drawable.ic_default_image_user)
                    .error(R.drawable.ic_default_image_user)
                    .into(imgProfile);
        }

        // Both requests run asynchronously, and their callbacks update the count views later.
        getPoint();
        getBadge();

    }

    /**
     * The Uri.Builder has no scheme or path, so getEncodedQuery returns only the encoded user id
     * pair, which is passed to the leaderboard point request.
     */
    private void getPoint(){

        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter(ConfigParams.USER_ID
                        ,TonUser.getInstance(getApplicationContext()).getUserId());

        getLeaderboardPoint(builder.build().getEncodedQuery(), new HttpCallBack() {
            @Override
            public void onReceiveResults(ObjDataRequest CallBack) {

                // Reset to 0 first, so a failed status or an unparsable body leaves 0 on screen
                // rather than Loading.
                tvPointCount.setText("0");

                if (CallBack.getStatus()){
                    try {

                        JSONArray jsonARR;
                        JSONObject jsoonObject;

                        // Expects a JSON array whose first element carries total_point. For
                        // example, [{"total_point":"120"}] shows 120, while an empty array throws
                        // at index 0 and leaves 0.
                        jsonARR = new JSONArray(CallBack.getData());
                        jsoonObject = jsonARR.getJSONObject(0);

                        tvPointCount.setText(jsoonObject.getString("total_point"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        });

    }

    private void getBadge(){

        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter(ConfigParams.USER_ID
                        ,TonUser.getInstance(getApplicationContext()).getUserId());

        getLeaderboardBadge(builder.build().getEncodedQuery(), new HttpCallBack() {
            @Override
            public void onReceiveResults(ObjDataRequest CallBack) {

                tvBadgeCount.setText("0");

                if (CallBack.getStatus()){
                    try {

                        JSONObject jsoonObject;

                        // The count comes from summaryInfoBadge.earned in a JSON object body. For
                        // example, {"summaryInfoBadge":{"earned":"5"}} shows 5, while a missing
                        // key throws and leaves 0.
                        jsoonObject = new JSONObject(CallBack.getData())
                                .getJSONObject("summaryInfoBadge");

                        Log.d("earned Badge",jsoonObject.getString
                                ("earned"));

                        tvBadgeCount.setText(jsoonObject.getString("earned"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after onCreate and each return from an
        // edit screen, so changes made there appear here.
        getBasicInfo();

    }

    /**
     * Sends the user id and email, saves the returned JSON in TonUser, then redraws every field by
     * reading TonUser back rather than reading the response directly.
     */
    private void getBasicInfo() {


        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter(ConfigParams.USER_ID
                        ,TonUser.getInstance(getApplicationContext()).getUserId())
                .appendQueryParameter(ConfigParams.USER_EMAIL
                        ,TonUser.getInstance(getApplicationContext()).getUserEmail());


        getUserInfo(builder.build().getEncodedQuery(), new HttpCallBack() {
            @Override
            public void onReceiveResults(ObjDataRequest CallBack) {

                if (CallBack.getStatus()){

                    try {
                        // Parsing first means a body that is not a JSON object throws before
                        // setDataUser, so the stored user is replaced only by a valid object.
                        JSONObject jsonUser = new JSONObject(CallBack.getData());
                        TonUser.getInstance(getApplicationContext()).setDataUser(jsonUser.toString());

                        toolbarHeaderView.setTitle(TonUser.getInstance(getApplicationContext()).getUserFullname());
                        toolbarHeaderView.setSubTitle(TonUser.getInstance(getApplicationContext()).getUserEmail());

                        tvUsername.setText(TonUser.getInstance(getApplicationContext()).getUserFullname());
                        tvEmail.setText(TonUser.getInstance(getApplicationContext()).getUserEmail());
                        tvPhoneNumber.setText(TonUser.getInstance(getApplicationContext()).getUserPhone());

                        // Unlike onCreate, this branch also makes the number visible again once a
                        // phone has been added.
                        if (TonUser.getInstance(getApplicationContext()).getUserPhone().equals("")){
                            tvPhoneNumber.setVisibility(View.GONE);
                        } else {
                            tvPhoneNumber.setVisibility(View.VISIBLE);
                        }

                        tvFavorite.setText("Favorite Programs (" + new Help_RealmDB(getApplicationContext())
                                .getListProgramFavorite(true).size() + ")");

                        // As in onCreate, this only ever switches the label to Verified; an empty
                        // phone leaves it as it was.
                        if (!TonUser.getInstance(getApplicationContext()).getUserPhone().isEmpty()){
                            tvPhone.setText("  Verified  ");
                            tvPhone.setBackground(getResources().getDrawable(R.drawable.gradien_green));
                        }

                        if (!TonUser.getInstance(getApplicationContext()).getUserPhoto().isEmpty()){
                            Picasso.with(getApplicationContext())
                                    .load(TonUser.getInstance
                                            (getApplicationContext()).getUserPhoto())
                                    .transform(new CropCircleTransformation())
                                    .placeholder(R.drawable.ic_default_image_user)
                                    .error(R.drawable.ic_default_image_user)
                                    .into(imgProfile);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }



                }

            }
        });


    }

    /**
     * AppBar tool bar change while scroll.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Percentage is how far the bar has collapsed. With a range of 300, an offset of -300
        // gives 1.0 and -150 gives 0.5. A zero range makes 0/0, which is NaN and fails both tests
        // below.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
        Log.d("AppBar ",maxScroll + "-->"+ verticalOffset 
                +" -->" + percentage);

        // Fully collapsed while the header is hidden: show the header, flip the flag and apply the
        // ring_singup background.
        if (percentage == 1f && isHideToolbarView) {
            toolbarHeaderView.setVisibility(View.VISIBLE);
            isHideToolbarView = !isHideToolbarView;
            toolbar.setBackground(getResources().getDrawable(R.drawable.ring_singup));
        } else if (percentage < 1f && !isHideToolbarView) {
            toolbarHeaderView.setVisibility(View.GONE);
            isHideToolbarView = !isHideToolbarView;
            toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * Each handler of this form ignores the clicked View, sends a Setting event labelled for its
     * target, then opens that target. Favourites, profile and phone use request code 9.
     */
    public void onStartFavorite(View v){

        t.send(new HitBuilders.EventBuilder()
                .setCategory("Setting")
                .setAction("Edit")
                .setLabel("Favorite")
                .build());

        startActivityForResult(new Intent(getApplicationContext(),ACT_EditFavorites.class),9);
    }
    public void onStartAccount(View v){

        t.send(new HitBuilders.EventBuilder()
                .setCategory("Setting")
                .setAction("Edit")
                .setLabel("Profile")
                .build());

        startActivityForResult(new Intent(getApplicationContext(),ACT_NetAccountChangesProfile.class)
                ,9);
    }
    public void onStartEmail(View v){

        t.send(new HitBuilders.EventBuilder()
                .setCategory("Setting")
                .setAction("Edit")
                .setLabel("Email")
                .build());

        startActivity(new Intent(getApplicationContext(),ACT_NetAccountChangesEmail.class));
    }
    public void onStartPass(View v){

        t.send(new HitBuilders.EventBuilder()
                .setCategory("Setting")
                .setAction("Edit")
                .setLabel("Password")
                .build());

        startActivity(new Intent(getApplicationContext(),ACT_NetAccountChangesPass.class));
    }
    public void onStartPhone(View v){

        t.send(new HitBuilders.EventBuilder()
                .setCategory("Setting")
                .setAction("Edit")
                .setLabel("Phone")
                .build());

        startActivityForResult(new Intent(getApplicationContext(),ACT_NetAccountChangesPhone.class)
                ,9);
    }

    public void onLogout(View v){

        t.send(new HitBuilders.EventBuilder()
                .setCategory("Setting")
                .setAction("Logout")
                .setLabel("Android")
                .build());

        // The logout request has an empty callback, so this screen does nothing with the response.
        sendLogout("Logout Device", new HttpCallBack() {
            @Override
            public void onReceiveResults(ObjDataRequest CallBack) {

            }
        });

    }

    public void onPP(View v){

        t.send(new HitBuilders.EventBuilder()
                .setCategory("Setting")
                .setAction("Show")
                .setLabel("Privay Policy")
                .build());

        makeDialogAbout(ConfigUrl.PP,"Privacy Policy");
    }

    public void onTOS(View v){

        t.send(new HitBuilders.EventBuilder()
                .setCategory("Setting")
                .setAction("Show")
                .setLabel("Term of Use")
                .build());

        makeDialogAbout(ConfigUrl.TOS,"Terms of Use");
    }

    public void onFAQ(View v){

        t.send(new HitBuilders.EventBuilder()
                .setCategory("Setting")
                .setAction("Show")
                .setLabel("FAQ")
                .build());

        makeDialogAbout(ConfigUrl.FAQ,"FAQ");
    }

    public void onAbout(View v){

        t.send(new HitBuilders.EventBuilder()
                .setCategory("Setting")
                .setAction("Show")
                .setLabel("About")
                .build());

        makeDialogAbout(ConfigUrl.ABOUT,"About");
    }

    /**
     * Starts ACT_About with the page URL under EXTRA_ABOUT and the heading under the Title extra.
     */
    private void makeDialogAbout(String url,String title){

        Intent newInt = new Intent(getApplicationContext(),ACT_About.class);
        newInt.putExtra(ConfigParams.EXTRA_ABOUT,url);
        newInt.putExtra("Title",title);
        startActivity(newInt);
    }

    public void onStartLeaderboard(View v){

        // The dialog is shown fullscreen before the request is sent. Its data is filled in only
        // when the request succeeds; otherwise it stays without data.
        final DialogLeaderBoard dialogAlert = new DialogLeaderBoard(v.getContext()
                , android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        dialogAlert.show();

        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter(ConfigParams.USER_ID
                        ,TonUser.getInstance(getApplicationContext()).getUserId());

        getLeaderboard(builder.build().getEncodedQuery(), new HttpCallBack() {
            @Override
            public void onReceiveResults(ObjDataRequest CallBack) {
                if (CallBack.getStatus()){
                    dialogAlert.setData(CallBack.getData());
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Log.d("BACK MENU","--> " + item.getItemId());

        // The up arrow closes the screen, and the call still falls through to super.
        if (item.getItemId() == android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code 9, not on the request code. It then expects data to carry a
        // RESULT_BADGE string, which is logged before parsing.
        if (resultCode == 9){
            String returnValue = data.getStringExtra("RESULT_BADGE");
            Log.d("game result",returnValue);
            dataBadge(returnValue);
        }


    }

    /**
     * Opens one DialogBadgeEarned per entry in user_badges, all shown at once. For example, two
     * entries give two stacked dialogs and an empty array gives none. A parse error stops the loop
     * and keeps any dialogs already shown.
     */
    public void dataBadge(String returnValue){
        try {
            JSONObject jsonObj = new JSONObject(returnValue);
            JSONArray jsonArray = jsonObj.getJSONArray("user_badges");

            for (int i = 0; i < jsonArray.length(); i++) {
                Log.d("badge_result",jsonArray.getJSONObject(i).toString());

                final DialogBadgeEarned dialogAlert = new DialogBadgeEarned(ACT_Profile.this
                        );
                dialogAlert.setData(jsonArray.getJSONObject(i));
                dialogAlert.show();

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
