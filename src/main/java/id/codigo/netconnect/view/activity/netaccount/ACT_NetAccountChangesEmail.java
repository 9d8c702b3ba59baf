/*
 * Lets the user change the account email, with a password dialog as a guard. onCreate fills the
 * field with the stored email and starts a repeating one-second timer that enables the change
 * button only while the field has text. Pressing the button opens a full-screen password dialog,
 * whose submit sends the new email and the password. The server's reply drives an alert banner,
 * red highlights on the fields and closing of the dialog. After a successful change, the banner
 * shows for three seconds and then sendLogout is called.
 */
package id.codigo.netconnect.view.activity.netaccount;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.controller.CTR_UserAccount;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.singelton.TonUser;

public class ACT_NetAccountChangesEmail extends CTR_UserAccount {
    private TextView tvAlert;
    /**
     * Refers first to imgPass in the activity layout. It is then repointed to the eye icon inside
     * the password dialog each time the dialog opens.
     */
    private ImageView imgPass;
    private EditText etEditEmail;
    private EditText etPass;
    private Button btnChangeEmail;
    private TableRow trPass;
    private Dialog dialogPassword;
    /**
     * Replaced by a new timer each time one finishes, so onDestroy cancels whichever timer is
     * running.
     */
    private CountDownTimer checkInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_net_account_changes_email );
        // toolbar
        Toolbar appBar = ( Toolbar ) findViewById( R.id.app_bar );
        setSupportActionBar( appBar );

        // back button
        getSupportActionBar().setDisplayShowHomeEnabled( true );
        getSupportActionBar().setDisplayShowTitleEnabled( true );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );

        etEditEmail = ( EditText ) findViewById( R.id.etEditEmail );
        tvAlert = ( TextView ) findViewById( R.id.tvAlert );
        imgPass = ( ImageView ) findViewById( R.id.imgPass );
        btnChangeEmail = ( Button ) findViewById( R.id.btnChangesEmail );

        tvAlert.setVisibility( View.GONE );

        // The email field gets a blue rounded border while it has focus and the plain border
        // otherwise.
        etEditEmail.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            @Override public void onFocusChange( View v, boolean hasFocus ) {

                if ( hasFocus ) {
                    etEditEmail.setBackground( getResources().getDrawable( R.drawable.rounded_edittext_netaccount_blue ) );

                } else {
                    etEditEmail.setBackground( getResources().getDrawable( R.drawable.rounded_edittext_netaccount ) );
                }
            }
        } );


        // Filled with the email stored in TonUser. If that email is non-empty, the button is
        // enabled from the timer's first tick.
        etEditEmail.setText( TonUser.getInstance( getApplicationContext() ).getUserEmail() );


        startCheckInput();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Stops the polling so the timer no longer touches this activity's views after it is
        // destroyed.
        checkInput.cancel();
    }


    private void startCheckInput () {
        // check every one seconds
        checkInput = new CountDownTimer(100000, 1000) {

            public void onTick(long millisUntilFinished) {
                if ( etEditEmail.getText().length() > 0 ) {
                    btnChangeEmail.setBackground( getResources().getDrawable( R.drawable.rounded_sign_in )  );
                    btnChangeEmail.setTextColor( getResources().getColor( R.color.white ) );
                    btnChangeEmail.setOnClickListener( new View.OnClickListener() {
                        @Override public void onClick( View v ) {
                            showDialogPass();
                        }
                    } );
                } else {
                    btnChangeEmail.setBackground( getResources().getDrawable( R.drawable.rounded_sign_in_disable )  );
                    btnChangeEmail.setTextColor( getResources().getColor( R.color.pastel_gray ) );
                    btnChangeEmail.setOnClickListener( null );
                }

            }

            public void onFinish() {
                startCheckInput();
            }
        }.start();
    }


    private void showDialogPass () {
        // A new dialog is built on each press. trPass, etPass and imgPass are reassigned to that
        // dialog's views, which checkEmailChanges and its callback then use.
        dialogPassword = new Dialog( this,R.style.etNetAccount );
        // MATCH_PARENT in both dimensions makes the dialog window fill the screen.
        dialogPassword.getWindow().setLayout( WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT );
        dialogPassword.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialogPassword.setContentView( R.layout.dialog_password );
        dialogPassword.setCancelable( true );
        dialogPassword.setCanceledOnTouchOutside( true );
        dialogPassword.show();



        trPass = ( TableRow ) dialogPassword.findViewById( R.id.trPass );
        etPass = ( EditText ) dialogPassword.findViewById( R.id.etPass );
        imgPass = ( ImageView ) dialogPassword.findViewById( R.id.imgPass );

        imgPass.setOnClickListener( new View.OnClickListener() {
            @Override public void onClick( View v ) {
                // Toggles between a visible and a hidden password; when switching back, the
                // cursor moves to the end of the text.
                if ( etPass.getInputType() == ( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ) ) {
                    etPass.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );
                    etPass.setSelection( etPass.getText().length() );
                    imgPass.setImageResource( R.drawable.ic_eye );
                } else {
                    // Any input type other than visible-password is treated as hidden, so this
                    // branch reveals the text.
                    etPass.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD );
                    imgPass.setImageResource( R.drawable.ic_eye_active );
                }
            }
        } );


        dialogPassword.findViewById( R.id.btnSubmit ).setOnClickListener( new View.OnClickListener() {
            @Override public void onClick( View v ) {
                checkEmailChanges();
            }
        } );

        dialogPassword.findViewById( R.id.btnForgot ).setOnClickListener( new View.OnClickListener() {
            @Override public void onClick( View v ) {
                // The dialog is not dismissed, so it is still open when the user comes back from
                // the reset screen.
                startActivity( new Intent( v.getContext(),ACT_NetAccountChangesForgot.class ) );
            }
        } );

    }


    private void checkEmailChanges() {
        // Sends the user id, the email field's current text and the typed password. The email is
        // checked only for being non-empty, and only as of the timer's last tick.
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter( ConfigParams.USER_ID,TonUser.getInstance( getApplicationContext() ).getUserId() )
                .appendQueryParameter( ConfigParams.USER_NEW_EMAIL,etEditEmail.getText().toString() )
                .appendQueryParameter( ConfigParams.USER_PASSWORD,etPass.getText().toString() );

        // Closes the soft keyboard used for the password field before the request goes out.
        InputMethodManager imm = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etPass.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        sendEditEmail( builder.build().getEncodedQuery(), new HttpCallBack() {
            @Override
            public void onReceiveResults(final ObjDataRequest CallBack) {
                if ( CallBack.getStatus() ) {

                    // On success, the banner shows a green verification prompt and the dialog
                    // closes.
                    tvAlert.setText( "Please check your email to verify your account" );
                    tvAlert.setBackgroundColor( getResources().getColor( R.color.mediumaquamarine ) );
                    dialogPassword.dismiss();

                } else {

                    // email already taken or unchanged

                    if ( CallBack.getMesagge().toLowerCase().contains( "already" ) ||
                         CallBack.getMesagge().toLowerCase().contains( "similar" )    ) {
                        // Matching uses lowercase substrings of the server message, checked in
                        // order. A message such as "Email already registered", or one containing
                        // "similar", marks the email red and closes the dialog. Otherwise, a
                        // message containing "password" marks the password row red and leaves the
                        // dialog open for another try. Any other text only shows the banner.
                        etEditEmail.setBackground( getResources().getDrawable( R.drawable.rounded_edittext_netaccount_red ) );
                        dialogPassword.dismiss();
                    } else if ( CallBack.getMesagge().toLowerCase().contains( "password" ) ) {
                        trPass.setBackground( getResources().getDrawable( R.drawable.bottom_edittext_netaccount_red ) );
                    }
                    // Every failure shows the server's own message on a red banner.
                    tvAlert.setText( CallBack.getMesagge() );
                    tvAlert.setBackgroundColor( getResources().getColor( R.color.lust ) );

                }

                tvAlert.setVisibility( View.VISIBLE );
                // The animator is given only a duration, so it acts as a three-second delay; when
                // it ends, the banner is hidden.
                tvAlert.animate().setDuration( 3000 ).setListener( new AnimatorListenerAdapter() {
                    @Override public void onAnimationEnd( Animator animation ) {
                        super.onAnimationEnd( animation );
                        tvAlert.setVisibility( View.GONE );


                        // CallBack here is the outer response, captured as final. The logout
                        // request is sent only after a successful change, and its reply is
                        // ignored.
                        if ( CallBack.getStatus() ) {
                            sendLogout( "Logout Device", new HttpCallBack() {
                                @Override public void onReceiveResults( ObjDataRequest CallBack ) {

                                }
                            } );

                        }
                    }
                } ).start();




            }
        } );

    }

}
