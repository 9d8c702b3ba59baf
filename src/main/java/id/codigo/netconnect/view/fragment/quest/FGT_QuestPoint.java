/*
 * Lists a campaign's quest points in pages of 10, fetching the next page when the adapter calls
 * its load-more listener. onCreateView sets up the list, wires that listener to getPoint, shows
 * the progress bar and asks for the first page. getPoint parses campaign_id from the JSON argument
 * and builds the query with limit, offset and user id, and getListPoint sends it to the
 * quest-point URL on the thread-pool executor. A successful response clears the adapter's
 * isLoading flag and passes the data to setData. A failed status sets isMoreDataAvailable to
 * false. The host context must implement OnFragmentInteractionListener.
 */
package id.codigo.netconnect.view.fragment.quest;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import id.codigo.netconnect.R;
import id.codigo.netconnect.adapter.AdapterQuestPoint;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.helper.http.RzHttp;
import id.codigo.netconnect.model.Interface.OnFragmentInteractionListener;
import id.codigo.netconnect.model.Interface.OnLoadMore;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.singelton.TonUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use the {@link FGT_QuestPoint#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FGT_QuestPoint extends Fragment {
    /**
     * Bundle key for the JSON argument string that carries campaign_id.
     */
    private static final String ARG_SECTION_NUMBER = "param1";

    private OnFragmentInteractionListener mListener;

    /**
     * Raw argument JSON, re-parsed on every page request; null when no arguments bundle was set.
     */
    private String mParam1;
    private RecyclerView recView;
    private AdapterQuestPoint adapter;
    /**
     * Rebuilt on every getPoint call so each request carries the current offset.
     */
    private Uri.Builder builder;
    private ProgressBar pbLoading;


    public FGT_QuestPoint() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of this fragment.
     */
    public static FGT_QuestPoint newInstance(String param1) {
        FGT_QuestPoint fragment = new FGT_QuestPoint();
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
        View rootView = inflater.inflate(R.layout.fragment_quest_point, container, false);
        recView = (RecyclerView) rootView.findViewById(R.id.rvQuestPoint);
        pbLoading = (ProgressBar) rootView.findViewById(R.id.pbLoading);

        adapter = new AdapterQuestPoint(getActivity());
        adapter.setHasStableIds(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recView.setAdapter(adapter);
        recView.setLayoutManager(layoutManager);
        // Each time the adapter calls this, getPoint builds a fresh query from the adapter's
        // current item count.
        adapter.setLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore() {
                getPoint();
            }
        });
        // The bar is shown only here, for the first page; getListPoint hides it after every
        // response but never shows it, so later pages load without it.
        pbLoading.setVisibility(View.VISIBLE);
        getPoint();
        return rootView;
    }

    /**
     * The offset is the adapter's current item count, so pages of 10 follow on: after 20 rows the
     * next request uses offset=20. If the JSON fails to parse, no page is asked for.
     */
    private void getPoint() {
        try {
            JSONObject jsonObject = new JSONObject(mParam1);
            // Passed to the adapter on every page with the same campaign id.
            adapter.setID(jsonObject.getString("campaign_id"));
            builder = new Uri.Builder()
                    .appendQueryParameter(ConfigParams.CAMPAIGN_ID, jsonObject.getString("campaign_id"))
                    .appendQueryParameter("limit", "10")
                    .appendQueryParameter("offset", String.valueOf(adapter.getItemCount()))
                    .appendQueryParameter(ConfigParams.USER_ID, TonUser.getInstance(getActivity()).getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
            // Hidden here because the first-page spinner shown in onCreateView would otherwise
            // stay visible.
            pbLoading.setVisibility(View.INVISIBLE);
            return;
        }

        getListPoint(builder.build().getEncodedQuery(),new HttpCallBack() {
            @Override
            public void onReceiveResults(ObjDataRequest CallBack) {
                if (CallBack.getStatus()) {
                    // Cleared before setData so the adapter can ask for another page.
                    adapter.isLoading = false;
                    adapter.setData(CallBack.getData());
                } else {
                    // Any failed status, whatever its cause, marks the adapter as having no more
                    // data; notifyDataSetChanged redraws the list so the flag takes effect.
                    adapter.isMoreDataAvailable = false;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Forwards the uri to the host only while a listener is attached.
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
     * Sends the query and hides the progress bar after any response. An empty response skips the
     * callback, so neither adapter flag changes.
     */
    protected void getListPoint(String data, final HttpCallBack callBack) {
        RzHttp http = new RzHttp(getActivity()) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (!s.isEmpty()) {
                    callBack.onReceiveResults(new ObjDataRequest(s));
                }
                pbLoading.setVisibility(View.INVISIBLE);
            }
        };
        // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of waiting
        // on the serial default.
        http.setParams(data).setMethod(RzHttp.POST).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.QUEST_POINT);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so onButtonPressed stops reaching the detached host.
        mListener = null;
    }
}
