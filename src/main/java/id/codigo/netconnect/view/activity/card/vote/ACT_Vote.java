/*
 * Shows a vote card built from the notification that CTR_Activity provides, lets the user pick an
 * option, and sends the choice. onCreate reads vote_id from the notification's detail JSON, fills
 * a horizontal list through AdapterVote, locks the list if the vote is already answered or has
 * ended, and sizes the list after layout. onResume scrolls back to the top and fetches the current
 * counts. A chosen option arrives as a MessageEvent through EventBus, which is registered only
 * between onStart and onStop. A successful vote saves the answer, locks the list, refreshes the
 * counts and sets the activity result.
 */
package id.codigo.netconnect.view.activity.card.vote;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import id.codigo.netconnect.R;
import id.codigo.netconnect.adapter.AdapterVote;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.controller.CTR_Activity;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.singelton.TonUser;
import id.codigo.netconnect.view.activity.MessageEvent;
import id.codigo.netconnect.view.custome.NetDialog;
import id.codigo.netconnect.view.custome.NetToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ACT_Vote extends CTR_Activity {
    private RecyclerView recView;
    private NestedScrollView nsvAnswer;
    private AdapterVote adapter;
    /**
     * Parsed from the notification's data_detail JSON in onCreate. It stays null when there is no
     * notification or when parsing fails.
     */
    private String vote_id;
    private NetDialog dialogAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_vote );


        // The extra is stored in the inherited field before setQuizDetail runs. It is 0 when the
        // intent does not carry it.
        notification_id = getIntent().getIntExtra( ConfigParams.NOTIFICATION_ID, 0 );
        setQuizDetail();

        WindowManager windowManager = (WindowManager) getSystemService( Context.WINDOW_SERVICE );
        // Display height in pixels. It is declared final so the posted Runnable can read it after
        // layout.
        final int height = windowManager.getDefaultDisplay().getHeight();
        recView = ( RecyclerView ) findViewById( R.id.rvVote );



        // Without a notification, nothing is parsed, no adapter is set, and the list keeps its
        // layout height.
        if ( obj_notification != null ) {

            try {
                JSONObject jsonData = new JSONObject( obj_notification.getData_detail() );
                // getString throws when "vote_id" is missing or the detail is not valid JSON. The
                // adapter lines below are then skipped and adapter stays null.
                vote_id = jsonData.getString( "vote_id" );
                adapter = new AdapterVote( getApplicationContext() );
                adapter.setHasStableIds( false );
                adapter.setData( obj_notification );
                LinearLayoutManager layoutManager = new LinearLayoutManager( this, OrientationHelper.HORIZONTAL, false );
                recView.setAdapter( adapter );
                recView.setLayoutManager( layoutManager );
            } catch ( JSONException e ) {
                e.printStackTrace();
            }


            // user already answered or the vote has ended
            if ( obj_notification.getIs_answer() || obj_notification.getIs_end() ) {
                // adapter is null here if parsing failed above.
                if ( adapter != null ) {
                    adapter.setIsAswer( true );
                }

                // is_answer is checked first, so a vote that is both answered and ended shows only
                // the participation toast.
                if ( obj_notification.getIs_answer() ) {

                    new NetToast( getApplicationContext(),"You already participate" );
                } else if ( obj_notification.getIs_end() ) {
                    new NetToast( getApplicationContext(),"Sorry time is over" );
                }

                Log.d( "Answer", " --> " + obj_notification.getData_answer() );
            }



            // size the list to the space below the header, at least half the screen
            llHeadQuiz.post( new Runnable() {
                @Override public void run() {
                    Log.i( "TAG", "Layout width :" + ( height / 2 ) );
                    Log.i( "TAG", ( height - ( llHeadQuiz.getHeight() + getActionBarHeight() ) ) + "Layout height :" + llHeadQuiz.getHeight() );

                    // Posting defers this until llHeadQuiz is laid out, so getHeight returns its
                    // real size. Example: a height of 1920 with a 400-pixel header and a 168-pixel
                    // action bar leaves 1352, which is above 960, so the list gets 1352. A
                    // 1000-pixel header leaves 752, so the list falls back to 960.
                    if ( height - ( llHeadQuiz.getHeight() + getActionBarHeight() ) > ( height / 2 ) ) {
                        recView.getLayoutParams().height = height - ( llHeadQuiz.getHeight() + getActionBarHeight() );
                    } else {
                        recView.getLayoutParams().height = ( height / 2 );
                    }
                }
            } );
        }



    }

    @Override protected void onResume() {
        super.onResume();
        // The scroll view is looked up on each resume. Focusing it, scrolling it up and calling
        // requestChildFocus on its parent bring the page back to its top.
        nsvAnswer = ( NestedScrollView ) findViewById(R.id.nsvAnswer);
        nsvAnswer.requestFocus();
        nsvAnswer.scrollTo( 0, 0 );
        nsvAnswer.fullScroll( View.FOCUS_UP );
        nsvAnswer.getParent().requestChildFocus( nsvAnswer, nsvAnswer );

        // Counts are fetched again on every resume, so they update each time the user returns to
        // this screen.
        getVoteCount();

    }

    /**
     * Asks the server for per-option counts and hands them to the adapter, when there is one, only
     * on a successful status.
     */
    private void getVoteCount () {
        // The query carries only the user id and vote_id. The call below is the parent's
        // two-argument request method, not this no-argument one.
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter( ConfigParams.USER_ID,TonUser.getInstance( getApplicationContext() ).getUserId() )
                .appendQueryParameter( "vote_id",vote_id );

        getVoteCount( builder.build().getEncodedQuery(), new HttpCallBack() {
            @Override
            public void onReceiveResults(ObjDataRequest CallBack) {
                if ( CallBack.getStatus() && adapter != null ){
                    adapter.setDataVoteCount( CallBack.getData() );

                }

            }
        } );


    }
    /**
     * Runs on the main thread for each MessageEvent posted while the activity is registered, and
     * the event's message is sent as the chosen vote_list_id. It shows a waiting dialog first,
     * then sends the vote with the notification, campaign, program and program-list ids of the
     * notification.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  public void onMessageEvent( final MessageEvent event) {

        dialogAlert = new NetDialog( this );
        dialogAlert.show();
        dialogAlert.pleaseWaitData();


        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter( ConfigParams.USER_ID,TonUser.getInstance( getApplicationContext() ).getUserId() )
                .appendQueryParameter( ConfigParams.NOTIFICATION_ID,String.valueOf( obj_notification.getNotification_id() ) )
                .appendQueryParameter( ConfigParams.QUEST_ID, String.valueOf( obj_notification.getCampaign_id() ) )
                .appendQueryParameter( ConfigParams.PROGRAM_ID, String.valueOf( obj_notification.getProgram_id() ) )
                .appendQueryParameter( ConfigParams.PROGRAM_LIST_ID, String.valueOf( obj_notification.getProgram_list_id() ) )
                .appendQueryParameter( "vote_id",vote_id )
                .appendQueryParameter( "vote_list_id",event.getMessage() );


        sendVote( builder.build().getEncodedQuery(), new HttpCallBack() {
            @Override
            public void onReceiveResults(ObjDataRequest CallBack) {
                Log.d( "vote Respose" ,CallBack.getData() );

                // if success get badge
                if ( CallBack.getStatus() ) {
                    btnShare.setVisibility( View.VISIBLE );
                    // The changes to obj_notification below happen inside a Realm write
                    // transaction. That transaction commits after the count refresh has been
                    // started.
                    realm.beginTransaction();

                    dialogAlert.sendDataSuccessMessage( msgThanks );

                    // Stores the chosen option as a JSON object keyed by vote_list_id. If put
                    // fails, the error is only logged and an empty object is saved.
                    JSONObject answerData = new JSONObject();
                    try {
                        answerData.put( "vote_list_id",event.getMessage() );
                    } catch ( JSONException e ) {
                        e.printStackTrace();
                    }

                    obj_notification.setIs_answer( true );
                    obj_notification.setData_answer( answerData.toString() );
                    adapter.setIsAswer( true );  // lock the answers
                    adapter.notifyDataSetChanged();   // refresh the list
                    getVoteCount();
                    realm.commitTransaction();
                    // Hands the response data back to the caller under RESULT_BADGE with result
                    // code 9. No result is set on failure.
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra( "RESULT_BADGE",CallBack.getData() );
                    setResult( 9, resultIntent );
                } else {
                    // The dialog shows the server's message, and the list stays unlocked, so the
                    // user can pick again.
                    dialogAlert.sendDataFailed( CallBack.getMesagge() );
                }

            }
        } );
    }






    @Override public void onStart(){
        super.onStart();
        // Registering here and unregistering in onStop means events reach this activity only while
        // it is started.
        EventBus.getDefault().register(this);
    }

    @Override public void onStop(){
        super.onStop();
        EventBus.getDefault().unregister(this);
    }





}
