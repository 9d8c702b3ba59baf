/*
 * Lets the user choose which notification type the home list shows, as a full-screen dialog of
 * labelled rows with a dot marking the current choice. makeView reads the stored filter from
 * shared preferences to place the dot, and disables each type row whose Realm query finds no
 * notifications. The choice is reported only through the FilterCallBack given to setOnCallBack: 0
 * for all types, or a ConfigParams type id. The dialog then dismisses itself and never writes the
 * preference. setOnCallBack also wires the close row, so it must be called before the dialog is
 * shown for any row to respond.
 */
package id.codigo.netconnect.view.custome;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.config.ConfigShared;
import id.codigo.netconnect.helper.SharedPreferenceService;
import id.codigo.netconnect.helper.realmdb.Help_RealmDB;
import id.codigo.netconnect.model.callback.FilterCallBack;

public class DialogFilterHome extends Dialog{

    /**
     * The close control is a TextView in this layout.
     */
    private TextView imgDialogClose;

    private TextView tvFilterAll, tvFilterQuiz, tvFilterQnA, tvFilterRate, tvFilterVote, tvFilterFyi;
    private ImageView imgDotAll, imgDotQuiz, imgDotQnA, imgDotRate, imgDotVote, imgDotFyi;
    private TextView tvFilterGame;
    private ImageView imgDotGame;

    public DialogFilterHome(@NonNull Context context) {
        super(context);
        makeView(context);
    }

    public DialogFilterHome(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        makeView(context);
    }

    protected DialogFilterHome(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        makeView(context);
    }

    private void makeView( Context context ){

        // The title feature comes first because Android rejects feature requests after content is
        // set. Here the window size and transparent background are applied before the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout( WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT );
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT ) );
        setContentView( R.layout.dialog_filter_home );

        imgDialogClose = (TextView) findViewById(R.id.imgDialogClose);
        imgDotAll = (ImageView) findViewById(R.id.imgDotAll);
        imgDotQuiz = (ImageView) findViewById(R.id.imgDotQuiz);
        imgDotVote = (ImageView) findViewById(R.id.imgDotVote);
        imgDotRate = (ImageView) findViewById(R.id.imgDotRate);
        imgDotQnA = (ImageView) findViewById(R.id.imgDotQnA);
        imgDotFyi = (ImageView) findViewById(R.id.imgDotFyi);
        imgDotGame = (ImageView) findViewById(R.id.imgDotGame);

        tvFilterAll = (TextView) findViewById(R.id.tvFilterAll);
        tvFilterQuiz = (TextView) findViewById(R.id.tvFilterQuiz);
        tvFilterQnA = (TextView) findViewById(R.id.tvFilterQnA);
        tvFilterVote = (TextView) findViewById(R.id.tvFilterVote);
        tvFilterRate = (TextView) findViewById(R.id.tvFilterRate);
        tvFilterFyi =(TextView) findViewById(R.id.tvFilterFyi);
        tvFilterGame =(TextView) findViewById(R.id.tvFilterGame);

        // Every dot starts hidden, so the switch below shows exactly one, or none for a stored 3.
        imgDotAll.setVisibility(View.INVISIBLE);
        imgDotQnA.setVisibility(View.INVISIBLE);
        imgDotQuiz.setVisibility(View.INVISIBLE);
        imgDotVote.setVisibility(View.INVISIBLE);
        imgDotRate.setVisibility(View.INVISIBLE);
        imgDotFyi.setVisibility(View.INVISIBLE);
        imgDotGame.setVisibility(View.INVISIBLE);

        // The stored value defaults to 0 when nothing was saved, which marks All. A value not
        // listed also marks All, while 3 marks nothing. Case labels must be distinct constants, so
        // no ConfigParams id used here can equal 0, 3 or another id.
        switch ( new SharedPreferenceService(getContext()).getInt(ConfigShared.shared_filter_home,0) ){

            case 0:
                imgDotAll.setVisibility(View.VISIBLE);
                break;
            case ConfigParams.TYPEIDQNA:
                imgDotQnA.setVisibility(View.VISIBLE);
                break;
            case ConfigParams.TYPEIDQUIZ:
                imgDotQuiz.setVisibility(View.VISIBLE);
                break;
            case 3:
                break;
            case ConfigParams.TYPEIDVOTE:
                imgDotVote.setVisibility(View.VISIBLE);
                break;
            case ConfigParams.TYPEIDFYI:
                imgDotFyi.setVisibility(View.VISIBLE);
                break;
            case ConfigParams.TYPEIDRATE:
                imgDotRate.setVisibility(View.VISIBLE);
                break;
            case ConfigParams.TYPEIDGAME:
                imgDotGame.setVisibility(View.VISIBLE);
                break;
            default:
                imgDotAll.setVisibility(View.VISIBLE);
                break;
        }

        // A type row is disabled when the local Realm store holds no notifications of that type. A
        // disabled view does not fire its click listener, so that type cannot be picked. The All
        // row is never disabled, and each check builds its own Help_RealmDB.
        if( new Help_RealmDB(imgDialogClose.getContext())
                .getListNotificationByFilter(ConfigParams.TYPEIDQNA).size() == 0 ){
            tvFilterQnA.setEnabled(false);
        }
        if( new Help_RealmDB(imgDialogClose.getContext())
                .getListNotificationByFilter(ConfigParams.TYPEIDQUIZ).size() == 0 ){
            tvFilterQuiz.setEnabled(false);
        }
        if( new Help_RealmDB(imgDialogClose.getContext())
                .getListNotificationByFilter(ConfigParams.TYPEIDRATE).size() == 0 ){
            tvFilterRate.setEnabled(false);
        }
        if( new Help_RealmDB(imgDialogClose.getContext())
                .getListNotificationByFilter(ConfigParams.TYPEIDVOTE).size() == 0 ){
            tvFilterVote.setEnabled(false);
        }
        if( new Help_RealmDB(imgDialogClose.getContext())
                .getListNotificationByFilter(ConfigParams.TYPEIDFYI).size() == 0 ){
            tvFilterFyi.setEnabled(false);
        }
        if( new Help_RealmDB(imgDialogClose.getContext())
                .getListNotificationByFilter(ConfigParams.TYPEIDGAME).size() == 0 ){
            tvFilterGame.setEnabled(false);
        }
        getWindow().getAttributes().windowAnimations = R.style.Animation_Slide_Up;

    }
    /**
     * No row has a listener until this runs, the close row included. Each click sends its value to
     * the given callback and then dismisses the dialog. Calling this again replaces every
     * listener.
     */
    public void setOnCallBack(final FilterCallBack filterCallBack){
        tvFilterAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0 stands for all types, the same value the switch in makeView reads as the
                // default and marks on All.
                filterCallBack.onSendCallBack( 0 );
                dismiss();
            }
        });
        tvFilterQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type rows pass their ConfigParams id, the same ids the switch in makeView
                // matches to dots.
                filterCallBack.onSendCallBack( ConfigParams.TYPEIDQUIZ );
                dismiss();
            }
        });
        tvFilterQnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterCallBack.onSendCallBack(  ConfigParams.TYPEIDQNA );
                dismiss();
            }
        });
        tvFilterRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterCallBack.onSendCallBack( ConfigParams.TYPEIDRATE );
                dismiss();
            }
        });
        tvFilterVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterCallBack.onSendCallBack(  ConfigParams.TYPEIDVOTE );
                dismiss();
            }
        });
        tvFilterFyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterCallBack.onSendCallBack( ConfigParams.TYPEIDFYI );
                dismiss();
            }
        });
        tvFilterGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterCallBack.onSendCallBack( ConfigParams.TYPEIDGAME );
                dismiss();
            }
        });
        imgDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close dismisses without calling the callback, so the caller's filter stays as it
                // was.
                dismiss();
            }
        });
    }
}
