/*
 * Shows a campaign's quest leaderboard in a vertical list and, when the signed-in user is outside
 * the top ten or has no position, a separate row with their photo, rank text and points. The
 * fragment argument is a JSON string; onCreateView reads its campaign_id, builds an encoded query
 * with the user id, and getListQuset sends it to the leaderboard URL on the thread-pool executor.
 * The response goes to the adapter first and is then parsed again into the jsonObject field. The
 * user row's click handler reads that field to open the profile detail screen with rank, points
 * and campaign. The host context must implement OnFragmentInteractionListener or attaching fails.
 */
package id.codigo.netconnect.view.fragment.quest;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import id.codigo.netconnect.R;
import id.codigo.netconnect.adapter.AdapterLeaderboard;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.helper.http.RzHttp;
import id.codigo.netconnect.model.Interface.OnFragmentInteractionListener;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.singelton.TonUser;
import id.codigo.netconnect.view.activity.profile.ACT_ProfileDetail;
import id.codigo.netconnect.view.custome.CircleImageView;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use the {@link FGT_QuestLeaderBoard#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FGT_QuestLeaderBoard extends Fragment {
    /**
     * Bundle key under which newInstance stores the argument string and onCreate reads it back;
     * the value is expected to be JSON holding campaign_id.
     */
    private static final String ARG_SECTION_NUMBER = "param1";

    private OnFragmentInteractionListener mListener;

    /**
     * Raw argument JSON; stays null when the fragment has no arguments bundle. It is parsed in
     * onCreateView and parsed again inside the user row's click handler.
     */
    private String mParam1;
    private RecyclerView recView;
    /**
     * Stays null if the argument fails to parse, which is why onCreateView returns before building
     * the request from it.
     */
    private Uri.Builder builder;
    private AdapterLeaderboard adapter;
    private ProgressBar pbLoading;

    //user info content
    private TableRow trUserRank;
    private CircleImageView imgUser;
    private TextView tvUserRank,tvPointCount;
    /**
     * Holds the last successful leaderboard response; set inside the HTTP callback and read later
     * by the user row's click listener.
     */
    private JSONObject jsonObject;
    public FGT_QuestLeaderBoard() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of this fragment.
     */
    public static FGT_QuestLeaderBoard newInstance(String param1) {
        FGT_QuestLeaderBoard fragment = new FGT_QuestLeaderBoard();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_SECTION_NUMBER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_quest_leaderboard, container, false);
        recView = (RecyclerView) rootView.findViewById(R.id.rvLeaderboard);
        pbLoading = (ProgressBar) rootView.findViewById(R.id.pbLoading);
        this.trUserRank = (TableRow)rootView.findViewById(R.id.trUserRank);
        this.imgUser = (CircleImageView)rootView.findViewById(R.id.imgUser);
        this.tvUserRank = (TextView) rootView.findViewById(R.id.tvUserRank);
        this.tvPointCount = (TextView) rootView.findViewById(R.id.tvPointCount);
        // The user row stays hidden until a response shows the user outside the top ten; INVISIBLE
        // keeps its layout space reserved.
        trUserRank.setVisibility(View.INVISIBLE);

        adapter = new AdapterLeaderboard(getActivity());
        adapter.setHasStableIds(false);
        adapter.setGlobal(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recView.setAdapter(adapter);
        recView.setLayoutManager(layoutManager);

        // mParam1 must be JSON with a campaign_id. If parsing fails, no leaderboard is asked for.
        try {
            // This local shadows the jsonObject field; the field is only ever assigned from the
            // server response.
            JSONObject jsonObject = new JSONObject(mParam1);
            builder = new Uri.Builder()
                    .appendQueryParameter(ConfigParams.CAMPAIGN_ID, jsonObject.getString("campaign_id"))
                    .appendQueryParameter(ConfigParams.USER_ID, TonUser.getInstance(getActivity()).getUserId());
            // The photo is loaded only when the stored URL is non-empty, otherwise imgUser is left
            // as inflated; Picasso crops it to a circle and uses the default user drawable while
            // loading and on error.
            if (!TonUser.getInstance(getActivity().getApplicationContext()).getUserPhoto().isEmpty()) {
                Picasso.with(getActivity()).load(TonUser.getInstance(getActivity()).getUserPhoto())
                        .transform(new CropCircleTransformation())
                        .placeholder(R.drawable.ic_default_image_user)
                        .error(R.drawable.ic_default_image_user)
                        .into(imgUser);
            }

            adapter.setCampaign_id(jsonObject.getString("campaign_id"));
        } catch (JSONException e) {
            e.printStackTrace();
            // Returns with an empty list and hidden user row; no leaderboard request is sent.
            return rootView;
        }

        // The callback runs from onPostExecute on the main thread and only for a non-empty
        // response.
        getListQuset(builder.build().getEncodedQuery(), new HttpCallBack() {
            @Override
            public void onReceiveResults(ObjDataRequest CallBack) {
                // On a failed status nothing is updated and the user row stays hidden.
                if (CallBack.getStatus()) {
                    adapter.setData(CallBack.getData());
                    try {
                        jsonObject = new JSONObject(CallBack.getData());
                        // The row appears for positions above 10 or exactly 0. For example,
                        // my_position 7 keeps it hidden, 25 shows "Ranked 25 th", 150 shows
                        // "You're ranking over 100", and 0 shows "Increase your rank now!".
                        if (jsonObject.getInt("my_position") > 10 || jsonObject.getInt("my_position") == 0) {
                            trUserRank.setVisibility(View.VISIBLE);
                            if (!TonUser.getInstance(getContext()).getUserPhoto().isEmpty()) {

                                Picasso.with(getContext()).load(TonUser.getInstance(getContext()).getUserPhoto())
                                        .transform(new CropCircleTransformation())
                                        .placeholder(R.drawable.ic_default_image_user)
                                        .error(R.drawable.ic_default_image_user)
                                        .into(imgUser);
                            }
                            // Default rank text; the block below overwrites it for position 0 and
                            // for positions above 100.
                            tvUserRank.setText("Ranked "+jsonObject.getString("my_position")+" th");
                            if(jsonObject.getInt("my_position")==0 || jsonObject.getInt("my_position") > 100 ) {
                                if(jsonObject.getInt("my_position")==0) {
                                    tvUserRank.setText("Increase your rank now!");
                                }else {
                                    tvUserRank.setText("You're ranking over 100");
                                }
                            }
                            // The photo URL is kept as the image's content description so the
                            // click handler can forward it as USER_PICTURE.
                            imgUser.setContentDescription(TonUser.getInstance(imgUser.getContext()).getUserPhoto());
                            tvPointCount.setText(jsonObject.getString("my_point"));
                            // A new listener replaces the old one on each qualifying response; it
                            // reads the jsonObject field at click time.
                            trUserRank.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        // Extras come from what is on screen (point text, image
                                        // description) plus the stored rank, the re-parsed
                                        // campaign_id and the user's name and id.
                                        tvPointCount.getContext().startActivity(new Intent(tvPointCount.getContext(),
                                                ACT_ProfileDetail.class)
                                                .putExtra(ConfigParams.USER_FULLNAME, TonUser.getInstance(tvPointCount.getContext()).getUserFullname())
                                                .putExtra("user_point", tvPointCount.getText())
                                                .putExtra(ConfigParams.USER_PICTURE, imgUser.getContentDescription())
                                                .putExtra("user_rank", jsonObject.getString("my_position"))
                                                .putExtra(ConfigParams.CAMPAIGN_ID, new JSONObject(mParam1).getString("campaign_id"))
                                                .putExtra(ConfigParams.USER_ID, TonUser.getInstance(tvPointCount.getContext()).getUserId()));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                 }
                            });
                        }
                    } catch (JSONException e) {
                        // A missing my_position key lands here before the row is touched; a
                        // missing my_point key leaves the row visible with rank text but without
                        // points or a click listener. The adapter has already received the data
                        // either way.
                        e.printStackTrace();
                    }
                }
            }
        });

        return rootView;
    }

    /**
     * Forwards the uri to the host; does nothing after onDetach has cleared the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface throws immediately.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Shows the progress bar before the request and hides it after any response. The callback is
     * skipped when the response string is empty. THREAD_POOL_EXECUTOR lets the task run alongside
     * other AsyncTasks instead of queuing on the serial default.
     */
    protected void getListQuset(String data, final HttpCallBack callBack) {
        RzHttp http = new RzHttp(getActivity()) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (!s.isEmpty()) {
                    // Logs the raw leaderboard response under the tag "sendLogin".
                    Log.d("sendLogin", s);
                    callBack.onReceiveResults(new ObjDataRequest(s));
                }
                pbLoading.setVisibility(View.INVISIBLE);
            }
        };
        http.setParams(data).setMethod(RzHttp.POST).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.QUEST_LEADERBOARD);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so onButtonPressed cannot reach a host the fragment has left.
        mListener = null;
    }
}
