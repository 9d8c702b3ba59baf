/*
 * Requests a password-reset email for the address the user enters and reports the outcome in an
 * alert banner. onSendForgot rejects an empty field locally; otherwise it posts the email through
 * sendForgot, inherited from CTR_UserAccount. Success shows a confirmation and closes the screen
 * three seconds later. Failure marks the field red and shows the server's message. The activity's
 * context is wrapped by Calligraphy, and the toolbar's up arrow closes the screen.
 */
package id.codigo.netconnect.view.activity.netaccount;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.controller.CTR_UserAccount;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ACT_NetAccountChangesForgot extends CTR_UserAccount {

    private TextView tvAlert;
    private EditText etForgetEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_net_account_changes_forgot );
        // toolbar
        Toolbar appBar = ( Toolbar ) findViewById( R.id.app_bar );
        setSupportActionBar( appBar );

        // back button
        getSupportActionBar().setDisplayShowHomeEnabled( true );
        getSupportActionBar().setDisplayShowTitleEnabled( true );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );

        etForgetEmail = ( EditText ) findViewById( R.id.etForgetEmail );
        tvAlert = ( TextView ) findViewById( R.id.tvAlert );

        tvAlert.setVisibility( View.GONE );

    }

    public void onSendForgot( final View v ){

        // Only an empty string is rejected here. Text made only of spaces is still sent to the
        // server.
        if ( etForgetEmail.getText().toString().length() == 0 ) {

            tvAlert.setVisibility( View.VISIBLE );
            tvAlert.setText( "Please input your email" );
            // The animator is given only a duration, so it serves as a three-second delay before
            // the banner hides again.
            tvAlert.animate().setDuration( 3000 ).setListener( new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd( Animator animation ) {
                    super.onAnimationEnd( animation );
                    tvAlert.setVisibility( View.GONE );
                }
            } ).start();

        } else {

            // send forgot password link to email

            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter( ConfigParams.NET_USER_EMAIL,etForgetEmail.getText().toString() );

            sendForgot( builder.build().getEncodedQuery(), new HttpCallBack() {
                @Override
                public void onReceiveResults(ObjDataRequest CallBack) {

                    // The banner is made visible before branching, so both success and failure
                    // messages appear.
                    tvAlert.setVisibility( View.VISIBLE );

                    if ( CallBack.getStatus() ) {
                        Log.d( "forgot",CallBack.getMesagge() );

                        tvAlert.setText( "Done! Please check your email for a link to reset your password." );
                        tvAlert.setBackgroundColor( getResources().getColor( R.color.azure ) );
                        tvAlert.animate().setDuration( 3000 ).setListener( new AnimatorListenerAdapter() {
                            @Override public void onAnimationEnd( Animator animation ) {
                                super.onAnimationEnd( animation );
                                tvAlert.setVisibility( View.GONE );

                                // The screen closes only after the banner hides, which leaves the
                                // user three seconds to read the confirmation.
                                finish();


                            }
                        } ).start();
                    } else {

                        // The red border stays after the banner hides. On this path only the
                        // banner's text changes, so its background color stays as it was.
                        etForgetEmail.setBackground( getResources().getDrawable( R.drawable.rounded_edittext_netaccount_red ) );
                        tvAlert.setText( CallBack.getMesagge() );
                        tvAlert.animate().setDuration( 3000 ).setListener( new AnimatorListenerAdapter() {
                            @Override public void onAnimationEnd( Animator animation ) {
                                super.onAnimationEnd( animation );
                                tvAlert.setVisibility( View.GONE );

                            }
                        } ).start();
                    }


                }
            } );
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its configured fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap( newBase ));
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("BACK MENU", "--> " +  item.getItemId());
        // android.R.id.home is the up arrow enabled in onCreate. After finish, the call still
        // passes on to super.
        if ( item.getItemId() == android.R.id.home ){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
