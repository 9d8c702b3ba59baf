package id.codigo.netconnect.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import id.codigo.netconnect.Phone;
import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.model.singelton.TonUser;
import id.codigo.netconnect.view.activity.netaccount.ACT_NetAccountChangesEmail;
import id.codigo.netconnect.view.activity.netaccount.ACT_NetAccountChangesForgot;
import id.codigo.netconnect.view.activity.netaccount.ACT_NetAccountChangesPass;
import id.codigo.netconnect.view.activity.netaccount.ACT_NetAccountChangesPhone;
import id.codigo.netconnect.view.activity.netaccount.ACT_NetAccountChangesProfile;
import id.codigo.netconnect.view.activity.netaccount.ACT_UserAccountLogin;
import id.codigo.netconnect.view.activity.netaccount.ACT_UserForgot;
import id.codigo.netconnect.view.activity.profile.ACT_Profile;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgot password, change email, change password, change phone, edit profile and logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountChangesTest {
    /**
     * The background id used for refused fields in most checks; the password dialog's row uses a
     * different red drawable.
     */
    private static final int RED = R.drawable.rounded_edittext_netaccount_red;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Phone.server();
    }

    /**
     * Sign-in comes first so the opened screen finds a stored session.
     */
    private static <T extends Activity> T signedIn(Class<T> screen) throws Exception {
        Hand.signIn();
        return Hand.open(screen);
    }

    /** The user record at the server. */
    private static String atServer() throws Exception {
        // Asks for user 1's record; Phone.post sends the session's access token in the Netaccount
        // header.
        return Phone.post(ConfigUrl.USERINFO, ConfigParams.USER_ID + "=1");
    }

    /** The change-email screen's password dialog. */
    private static Dialog passwordDialog(ACT_NetAccountChangesEmail screen, String email) {
        Hand.type(screen, R.id.etEditEmail, email);
        // Lets one second of phone time pass before Change Email is tapped.
        Phone.run(1000);
        Phone.tap(screen, "Change Email");
        return Hand.dialog(R.id.etPass);
    }

    /** After a frame, the screen's alert is on screen and the open dialog paints nothing over it: a see-through window, its box elsewhere. */
    private static boolean alertInSight(Activity screen, Dialog dialog) {
        // One more 100 ms round, so a frame lays out the views before their positions are
        // measured.
        Phone.run(100);
        View alert = screen.findViewById(R.id.tvAlert);
        // The dialog's own box is the first child of its content view.
        View box = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // All four must hold: the alert is shown, has a size, does not overlap the box, and the
        // dialog window's background is not opaque, so the alert behind it can be seen.
        return alert.isShown() && !bounds(alert).isEmpty() && !Rect.intersects(bounds(alert), bounds(box))
                && dialog.getWindow().getDecorView().getBackground().getOpacity() != PixelFormat.OPAQUE;
    }

    private static Rect bounds(View view) {
        int[] at = new int[2];
        // Uses screen coordinates, so the alert in the activity window and the box in the dialog
        // window can be compared in one space.
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void forgotPasswordMailsTheLinkThenCloses() {
        Phone.tap(LoginTest.login(), "Forgot password?");
        ACT_UserForgot forgot = Hand.next(ACT_UserForgot.class);
        Hand.type(forgot, R.id.etForgetEmail, "demo@netconnect.test");
        Phone.tap(forgot, "Send");
        Phone.see(forgot, R.id.tvAlert, "Done! Please check your email for a link to reset your password.");
        assertTrue(Hand.finishes(forgot));
        assertTrue(server.lastMail("demo@netconnect.test").contains("reset?token="));
    }

    @Test
    public void forgotRefusesEmptyAndUnknownEmailsOnBothScreens() throws Exception {
        ACT_NetAccountChangesEmail email = signedIn(ACT_NetAccountChangesEmail.class);
        Phone.tap(passwordDialog(email, "demo@netconnect.test"), "Forgot password?");
        // The same refusals are checked on both forgot screens: the one reached from the password
        // dialog and the one opened directly.
        Activity[] screens = {Hand.next(ACT_NetAccountChangesForgot.class), Hand.open(ACT_UserForgot.class)};
        for (Activity forgot : screens) {
            Phone.tap(forgot, "Send");
            assertEquals("Please input your email", Phone.text(forgot, R.id.tvAlert));
            Hand.type(forgot, R.id.etForgetEmail, "nobody@netconnect.test");
            Phone.tap(forgot, "Send");
            Phone.see(forgot, R.id.tvAlert, "This email is not registered");
            assertTrue(Hand.marked(forgot, R.id.etForgetEmail, RED));
        }
        // Only the screen reached from the dialog is then sent a known address, and it must close.
        Hand.type(screens[0], R.id.etForgetEmail, "demo@netconnect.test");
        Phone.tap(screens[0], "Send");
        Phone.see(screens[0], R.id.tvAlert, "Done!");
        assertTrue(Hand.finishes(screens[0]));
    }

    @Test
    public void changeEmailThenThisDeviceIsLoggedOut() throws Exception {
        ACT_NetAccountChangesEmail screen = signedIn(ACT_NetAccountChangesEmail.class);
        assertEquals("demo@netconnect.test", Phone.text(screen, R.id.etEditEmail));
        Dialog password = passwordDialog(screen, "demo.new@netconnect.test");
        Hand.type(password, R.id.etPass, "Demo1234");
        Phone.tap(password, "Submit");
        Phone.see(screen, R.id.tvAlert, "Please check your email to verify your account");
        Hand.started(ACT_UserAccountLogin.class);
        // An empty access token in TonUser is how the test sees that this device is signed out.
        assertEquals("", TonUser.getInstance(Phone.app()).getAccessToken());
        assertTrue(server.lastMail("demo.new@netconnect.test").contains("verify?token="));
    }

    @Test
    public void changeEmailRefusesAWrongPasswordAndAUsedEmail() throws Exception {
        ACT_NetAccountChangesEmail screen = signedIn(ACT_NetAccountChangesEmail.class);
        Dialog password = passwordDialog(screen, "rina@netconnect.test");
        Hand.type(password, R.id.etPass, "Demo9999");
        ShadowChoreographer.setPaused(true); // the alert shows for 3 s of the phone's clock
        Phone.tap(password, "Submit");
        Phone.see(screen, R.id.tvAlert, "Wrong password");
        // Checked while frames are paused, so the alert is still up when the test asks whether the
        // dialog lets it be seen.
        assertTrue(alertInSight(screen, password));
        // Here the row around the password field, not the field itself, carries the red bottom
        // line.
        assertTrue(Hand.marked(password, R.id.trPass, R.drawable.bottom_edittext_netaccount_red));
        // A wrong password keeps the dialog open for another try.
        assertTrue(password.isShowing());
        Hand.type(password, R.id.etPass, "Demo1234");
        Phone.tap(password, "Submit");
        Phone.see(screen, R.id.tvAlert, "This email is already used by another account");
        assertTrue(Hand.marked(screen, R.id.etEditEmail, RED));
        // A used email is refused on the screen itself, and the dialog closes.
        assertFalse(password.isShowing());
    }

    /**
     * Shared by both password tests. It types over the fields each time, so one screen can be
     * reused across cases.
     */
    private static void passwords(Activity screen, String old, String fresh, String confirm) {
        Hand.type(screen, R.id.etEditOldPass, old);
        Hand.type(screen, R.id.etEditNewPass, fresh);
        Hand.type(screen, R.id.etEditConfirmPass, confirm);
        Phone.run(1000);
        Phone.tap(screen, "Change Password");
    }

    @Test
    public void changePasswordThenTheNewOneSignsIn() throws Exception {
        ACT_NetAccountChangesPass screen = signedIn(ACT_NetAccountChangesPass.class);
        passwords(screen, "Demo1234", "Fresh1234", "Fresh1234");
        Phone.see(screen, R.id.tvAlert, "Your password has been changed");
        assertTrue(Hand.finishes(screen));
        assertTrue(Phone.post(ConfigUrl.NETLOGIN, "user_email=demo@netconnect.test&user_password=Fresh1234").contains("Login success"));
    }

    @Test
    public void changePasswordRefusesMismatchRuleAndWrongOldPassword() throws Exception {
        ACT_NetAccountChangesPass screen = signedIn(ACT_NetAccountChangesPass.class);
        // Each case is a new password, its confirmation and the expected alert: first a mismatch,
        // then two passwords that break LoginTest.RULE. The alert is read right after the tap,
        // without waiting.
        String[][] cases = {{"Fresh1234", "Fresh12345", "password didn't match"}, {"Fre1", "Fre1", LoginTest.RULE}, {"fresh1234", "fresh1234", LoginTest.RULE}};
        for (String[] c : cases) {
            passwords(screen, "Demo1234", c[0], c[1]);
            assertEquals(c[2], Phone.text(screen, R.id.tvAlert));
            assertTrue(Hand.marked(screen, R.id.trNewPass, RED));
        }
        // This refusal comes back from the server, so its alert is waited for.
        passwords(screen, "Demo9999", "Fresh1234", "Fresh1234");
        Phone.see(screen, R.id.tvAlert, "Your old password is wrong");
        assertTrue(Hand.marked(screen, R.id.trOldPass, RED));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndResendSendsANewOne() throws Exception {
        ACT_NetAccountChangesPhone screen = signedIn(ACT_NetAccountChangesPhone.class);
        Hand.type(screen, R.id.etEditPhone, "8123456789");
        Phone.tap(screen, "Send Code");
        Dialog code = Hand.dialog(R.id.etSmsCode);
        Hand.type(code, R.id.etSmsCode, "x");
        ShadowChoreographer.setPaused(true);
        Phone.tap(code, "Verify");
        Phone.see(screen, R.id.tvAlert, "Wrong verification code");
        assertTrue(alertInSight(screen, code));
        ShadowChoreographer.setPaused(false); // frames run on their own again
        assertTrue(Hand.marked(code, R.id.trSmsCode, RED));
        Phone.tap(code, "Resend Code");
        Dialog again = Hand.dialog(R.id.etSmsCode);
        // Resend must open a new dialog, not reuse the old one.
        assertTrue(again != code);
        Hand.type(again, R.id.etSmsCode, server.lastSms("1"));
        Phone.tap(again, "Verify");
        assertTrue(Hand.finishes(screen));
        // The typed 8123456789 must be stored as 628123456789, with 62 in front of the number.
        assertTrue(atServer().contains("\"user_phone\":\"628123456789\""));
    }

    /** A picture picked from the gallery, shown on the screen. */
    private static void photo(final ACT_NetAccountChangesProfile screen) throws Exception {
        Phone.tap(screen, "Change picture");
        Phone.tap(screen, "Gallery");
        // The gallery request is read back from the screen's started-for-result intents and must
        // point at the media store's images.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        File photo = File.createTempFile("photo", ".png");
        // A blank 120 by 80 PNG in a temp file gives the screen a real file to load.
        ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Hands the pick back as RESULT_OK with the file's uri, as a gallery would.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                // The picture counts as shown once the ImageView holds Picasso's drawable class,
                // checked by its simple name.
                return ((ImageView) screen.findViewById(R.id.imgAccount)).getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
            }
        }));
    }

    @Test
    public void editProfileWithAGalleryPhotoReturnsTheBadges() throws Exception {
        final ACT_NetAccountChangesProfile screen = signedIn(ACT_NetAccountChangesProfile.class);
        assertEquals("Demo User", Phone.text(screen, R.id.etEditUsername));
        assertEquals("05/03/1990", Phone.text(screen, R.id.etEditBirthDay));
        Hand.type(screen, R.id.etEditUsername, "Demo Dua");
        Phone.tap(screen, "Female");
        // The city suggestions are set later, so the test waits until the field has an adapter.
        assertTrue(Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                return ((MultiAutoCompleteTextView) screen.findViewById(R.id.etEditCity)).getAdapter() != null;
            }
        }));
        // Index 1 of the suggestions must be Bandung, the value typed next.
        assertEquals("Bandung", ((MultiAutoCompleteTextView) screen.findViewById(R.id.etEditCity)).getAdapter().getItem(1));
        Hand.type(screen, R.id.etEditCity, "Bandung");
        Hand.type(screen, R.id.etEditAddress, "Jl. Merdeka 1");

        photo(screen);
        Phone.tap(screen, "Save");
        Phone.see(screen, R.id.tvAlert, "Update profile success");
        assertTrue(Hand.finishes(screen));
        // The result code 9 and the RESULT_BADGE extra are what this screen hands back to the
        // screen that started it.
        assertEquals(9, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getStringExtra("RESULT_BADGE").contains("user_badges"));
        String user = atServer();
        for (String field : new String[]{"\"user_fullname\":\"Demo Dua\"", "\"user_gender\":\"female\"", "\"user_location\":\"Bandung\"",
                "\"user_address\":\"Jl. Merdeka 1\"", "/img/upload-1.png"}) {
            assertTrue(field + " in " + user, user.contains(field));
        }
    }

    @Test
    public void editProfileChecksNameBirthdayAndAgeAndSavesWithoutPhoto() throws Exception {
        ACT_NetAccountChangesProfile screen = signedIn(ACT_NetAccountChangesProfile.class);
        // The refusals come in order: empty name, then empty birthday, then an age under 13.
        Hand.type(screen, R.id.etEditUsername, "");
        Phone.tap(screen, "Save");
        assertEquals("Your name is empty", Phone.text(screen, R.id.tvAlert));
        Hand.type(screen, R.id.etEditUsername, "Demo User");
        Hand.type(screen, R.id.etEditBirthDay, "");
        Phone.tap(screen, "Save");
        assertEquals("birthday is empty", Phone.text(screen, R.id.tvAlert));
        screen.findViewById(R.id.etEditBirthDay).requestFocus();
        Hand.type(screen, R.id.etEditBirthDay, "01/01/2020");
        Phone.tap(screen, "Save");
        Phone.see(screen, R.id.tvAlert, "your age must be at least 13");
        assertTrue(Hand.marked(screen, R.id.etEditBirthDay, RED));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog closes with the refusal

        Hand.type(screen, R.id.etEditBirthDay, "02/03/1990");
        Phone.tap(screen, "Save");
        Phone.see(screen, R.id.tvAlert, "Your profile has been updated");
        assertTrue(Hand.finishes(screen));
        assertEquals(9, shadowOf(screen).getResultCode());
        // The typed 02/03/1990 is stored as 02-March-1990, so the field reads day first.
        assertTrue(atServer().contains("\"user_birth_date\":\"02-March-1990\""));
    }

    @Test
    public void aPictureTheServerRefusesIsNotReportedAsSaved() throws Exception {
        ACT_NetAccountChangesProfile screen = signedIn(ACT_NetAccountChangesProfile.class);
        photo(screen);
        Hand.type(screen, R.id.etEditUsername, "Demo Dua");
        ViewGroup form = (ViewGroup) screen.findViewById(R.id.etEditCity).getParent();
        // Save is taken as the last child of the form that holds the city field. It is clicked
        // directly, so no phone time runs after the click.
        View save = form.getChildAt(form.getChildCount() - 1);
        assertTrue(Phone.onScreen(save));
        save.performClick(); // the picture goes up once the main thread takes the profile's answer
        for (int wait = 0; wait < 500 && !atServer().contains("Demo Dua"); wait++) {
            Thread.sleep(20); // the phone's main thread does not run meanwhile
        }
        Phone.post(ConfigUrl.USERLOGOUT, ConfigParams.USER_ID + "=1"); // the session ends in between
        // The picture upload then meets the ended session, and the screen must report the failure.
        Phone.see(screen, R.id.tvAlert, "Update profile failed, please try again");
        // Runs 3.5 s of phone time, longer than the alert is shown, and the screen must still be
        // open afterwards.
        Phone.run(3500);
        assertFalse(screen.isFinishing());
    }

    @Test
    @Config(qualifiers = "in-rID")
    public void editProfileShowsTheStoredUserOnAnIndonesianPhone() throws Exception {
        Phone.post(ConfigUrl.USERUPDATEINFOMORE, "user_id=1&user_location=Bandung&user_address=Merdeka");
        Hand.signIn();
        // Phone.show returns the controller, so the test can pause the screen itself.
        ActivityController<ACT_NetAccountChangesProfile> screen = Phone.show(new Intent(Phone.app(), ACT_NetAccountChangesProfile.class));
        // Under the Indonesian locale, the birthday must still read 05/03/1990.
        assertEquals("05/03/1990", Phone.text(screen.get(), R.id.etEditBirthDay));
        assertEquals("Merdeka", Phone.text(screen.get(), R.id.etEditAddress));
        assertEquals("Bandung", Phone.text(screen.get(), R.id.etEditCity));
        screen.pause(); // its upload receiver goes, as when a person leaves the screen
    }

    @Test
    public void leftScreensStopCheckingTheirFields() throws Exception {
        Hand.signIn();
        for (Class<?> type : new Class<?>[]{ACT_NetAccountChangesEmail.class, ACT_NetAccountChangesPass.class, ACT_NetAccountChangesPhone.class}) {
            ActivityController<?> screen = Phone.show(new Intent(Phone.app(), type));
            Phone.run(1000);
            screen.get().onBackPressed();
            screen.pause().stop().destroy();
            Phone.run(1000);
            // A next task time of zero means the main looper has nothing scheduled, so nothing the
            // screen started keeps running after destroy; the class name in the message shows
            // which screen failed.
            assertEquals(type.getSimpleName(), Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        }
    }

    @Test
    public void signOutFromTheProfileEndsTheSession() throws Exception {
        Hand.claim(Hand.device());
        ACT_Profile profile = signedIn(ACT_Profile.class);
        Phone.tap(profile, "Sign Out");
        Intent login = Hand.started(ACT_UserAccountLogin.class);
        // CLEAR_TASK on the login intent drops the back stack.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(profile.isFinishing());
        assertEquals("", TonUser.getInstance(Phone.app()).getAccessToken());
        assertEquals("", TonUser.getInstance(Phone.app()).getUserId());
        assertTrue(Hand.session().contains("session has ended"));
    }
}
