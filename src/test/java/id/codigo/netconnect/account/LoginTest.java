/*
 * Drives the login, register and verify screens, and the password fields of the account screens,
 * against a stub server started before each test. Helpers type into fields and tap controls by
 * their text or id, and the tests then read the alert text, the red error background of the field
 * at fault, and the intents the app starts. Some tests set up server state directly first, either
 * by posting a registration or by claiming user 1's session for another device, and then check
 * what the screens do with it. Stored results are read from TonUser, from Realm and from shared
 * preferences.
 */
package id.codigo.netconnect.account;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import id.codigo.netconnect.Phone;
import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.config.ConfigShared;
import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.helper.SharedPreferenceService;
import id.codigo.netconnect.model.object.Obj_Program;
import id.codigo.netconnect.model.singelton.TonUser;
import id.codigo.netconnect.view.activity.home.ACT_HOME;
import id.codigo.netconnect.view.activity.netaccount.ACT_NetAccountChangesEmail;
import id.codigo.netconnect.view.activity.netaccount.ACT_NetAccountChangesPass;
import id.codigo.netconnect.view.activity.netaccount.ACT_UserAccountLogin;
import id.codigo.netconnect.view.activity.netaccount.ACT_UserRegister;
import id.codigo.netconnect.view.activity.netaccount.ACT_UserVerify;
import id.codigo.netconnect.view.activity.register.ACT_RegisterProgram;
import io.realm.Realm;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, register, verify email and the show/hide password of the account screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The background that marks a field as being in error; Hand.marked compares against its
     * constant state.
     */
    private static final int RED = R.drawable.rounded_edittext_netaccount_red;
    /**
     * Package-visible, so other account tests can expect the same password rule message.
     */
    static final String RULE = "Password must be contains 8 Character, one lowercase, one uppercase and one number";
    private StubServer server;

    @Before
    public void setUp() {
        server = Phone.server();
    }

    static ACT_UserAccountLogin login() {
        return Hand.open(ACT_UserAccountLogin.class);
    }

    /**
     * Both fields are set before "Sign In" is tapped, so each call replaces whatever the screen
     * held from an earlier try.
     */
    static void signIn(ACT_UserAccountLogin login, String email, String password) {
        Hand.type(login, R.id.etLoginEmail, email);
        Hand.type(login, R.id.etLoginPass, password);
        Phone.tap(login, "Sign In");
    }

    /** A new account, not verified yet. */
    private static void registered(String email) throws Exception {
        // Registers through the server directly, leaving an account that cannot sign in until it
        // is verified; the password here is the one the later sign-ins use.
        Phone.post(ConfigUrl.NETREGISTER, "user_fullname=New&user_email=" + email + "&user_password=Secret123&user_gender=1&user_birth_date=01-02-2000");
    }

    @Test
    public void signInStoresTheSessionAndOpensTheProgramPicker() {
        // A successful sign-in must start the program picker, store user id "1" with both tokens,
        // and store 6 programs in Realm.
        signIn(login(), "demo@netconnect.test", "Demo1234");
        Hand.started(ACT_RegisterProgram.class);
        TonUser user = TonUser.getInstance(Phone.app());
        assertEquals("1", user.getUserId());
        assertFalse(user.getAccessToken().isEmpty());
        assertFalse(user.getRefreshToken().isEmpty());
        Realm realm = Realm.getDefaultInstance();
        assertEquals(6, realm.where(Obj_Program.class).count());
        // Closed because Realm.getDefaultInstance opens an instance that the caller must close.
        realm.close();
    }

    @Test
    public void refusedSignInsShowTheMessageAndMarkTheirField() throws Exception {
        // One login screen is reused for three refusals in a row: an unknown email, a wrong
        // password and an unverified account.
        ACT_UserAccountLogin login = login();
        signIn(login, "nobody@netconnect.test", "Demo1234");
        Phone.see(login, R.id.tvAlert, "This email is not registered");
        assertTrue(Hand.marked(login, R.id.etLoginEmail, RED));
        // An unknown email marks only the email field, not the password row.
        assertFalse(Hand.marked(login, R.id.trPass, RED));

        signIn(login, "demo@netconnect.test", "Demo9999");
        Phone.see(login, R.id.tvAlert, "Wrong password");
        assertTrue(Hand.marked(login, R.id.trPass, RED));

        registered("new@netconnect.test");
        signIn(login, "new@netconnect.test", "Secret123");
        Phone.see(login, R.id.tvAlert, "not verified");
        // An unverified account also starts the verify screen, flagged with the extra "login" set
        // to true; opened, that screen reports that the link was sent.
        Intent verify = Hand.started(ACT_UserVerify.class);
        assertTrue(verify.getBooleanExtra("login", false));
        Phone.see(Phone.open(verify), R.id.tvAlert, "We have sent the verification link to new@netconnect.test");
    }

    @Test
    public void takingTheSessionFromAnotherDeviceIsAskedFirst() throws Exception {
        Hand.claim("another-phone");
        ACT_UserAccountLogin login = login();
        signIn(login, "demo@netconnect.test", "Demo1234");
        // The claim by another device makes sign-in ask first. button2 declines, which leaves no
        // token and closes the login screen.
        Phone.tap(Hand.dialog(R.id.buttonPanel), android.R.id.button2);
        assertEquals("", TonUser.getInstance(Phone.app()).getAccessToken());
        assertTrue(login.isFinishing());

        // With this flag stored as false, accepting with button3 must lead to the home screen, and
        // the server must then report the session as held by this device.
        new SharedPreferenceService(Phone.app()).saveBoolean(ConfigShared.shared_frist_apps, false);
        signIn(login(), "demo@netconnect.test", "Demo1234");
        Phone.tap(Hand.dialog(R.id.buttonPanel), android.R.id.button3);
        Hand.started(ACT_HOME.class);
        assertTrue(Hand.session().contains("You are login on this device"));
    }

    @Test
    public void aFailedSignInOnThisDeviceStaysOnTheLoginScreen() throws Exception {
        Hand.claim("another-phone");
        ACT_UserAccountLogin login = login();
        signIn(login, "demo@netconnect.test", "Demo1234");
        Dialog ask = Hand.dialog(R.id.buttonPanel);
        // Waits until the programs are stored, so that stopping the server next fails only the
        // confirming call and not the downloads made before it.
        Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                Realm realm = Realm.getDefaultInstance();
                try {
                    return realm.where(Obj_Program.class).count() > 0;
                } finally {
                    realm.close();
                }
            }
        });
        server.stop(); // the phone loses its connection before the user confirms
        Phone.tap(ask, android.R.id.button3);
        Phone.run(3000);
        // The failed confirm must neither start a screen nor close the login screen.
        assertNull(shadowOf(Phone.app()).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerOpensTheVerifyScreen() {
        Phone.tap(login(), "Don't have an account? Sign Up");
        ACT_UserRegister register = Hand.next(ACT_UserRegister.class);
        Hand.type(register, R.id.etRegisterUsername, "Nia Ramadhani");
        Hand.type(register, R.id.etRegisterEmail, "nia@netconnect.test");
        Hand.type(register, R.id.etRegisterPass, "Secret123");
        Hand.type(register, R.id.etRegisterBirthDay, "01022000");
        Phone.tap(register, "Female");
        Phone.tap(register, "Sign Up");
        // After sign-up succeeds, the verify screen must show the typed email, the first-run flag
        // must be true, and the server must have mailed a link with a token.
        Phone.see(register, R.id.tvAlert, "Please check your email to activated account");
        ACT_UserVerify verify = Hand.next(ACT_UserVerify.class);
        Phone.see(verify, R.id.tvVerifyMessage, "We've sent an email to nia@netconnect.test, click the link");
        assertTrue(new SharedPreferenceService(Phone.app()).getBoolean(ConfigShared.shared_frist_apps, false));
        assertTrue(server.lastMail("nia@netconnect.test").contains("verify?token="));
    }

    @Test
    public void registerChecksInOrderThenTheServerRefusals() {
        ACT_UserRegister register = Hand.open(ACT_UserRegister.class);
        // Each row holds a name, email, password, birthday and expected alert. Each row fixes the
        // field the row before failed on, so the checks are proved to run in this order. For
        // example, "Ab1" fails the rule, and "abcdefg1" still fails it for lack of an uppercase
        // letter.
        String[][] cases = {
                {"", "", "", "", "Your name is empty"},
                {"Nia", "nia@netconnect", "", "", "Email is not valid"},
                {"Nia", "nia@netconnect.test", "Ab1", "", RULE},
                {"Nia", "nia@netconnect.test", "abcdefg1", "", RULE},
                {"Nia", "nia@netconnect.test", "Abcdefg1", "", "birthday is empty"},
                {"Nia", "nia@netconnect.test", "Abcdefg1", "01/02/2000", "gender not selected"}};
        // The field each row must mark, by the same index; both password cases mark the password
        // row.
        int[] marks = {R.id.etRegisterUsername, R.id.etRegisterEmail, R.id.trPass, R.id.trPass, R.id.etRegisterBirthDay, R.id.trGender};
        for (int i = 0; i < cases.length; i++) {
            Hand.type(register, R.id.etRegisterUsername, cases[i][0]);
            Hand.type(register, R.id.etRegisterEmail, cases[i][1]);
            Hand.type(register, R.id.etRegisterPass, cases[i][2]);
            Hand.type(register, R.id.etRegisterBirthDay, cases[i][3]);
            Phone.tap(register, "Sign Up");
            assertEquals(cases[i][4], Phone.text(register, R.id.tvAlert));
            assertTrue(cases[i][4], Hand.marked(register, marks[i], RED));
        }
        // With a gender chosen, every local check passes, so the already-registered email is
        // refused by the server instead.
        Phone.tap(register, "Male");
        register.findViewById(R.id.etRegisterEmail).requestFocus();
        Hand.type(register, R.id.etRegisterEmail, "demo@netconnect.test");
        Phone.tap(register, "Sign Up");
        Phone.see(register, R.id.tvAlert, "This email is already registered");
        assertTrue(Hand.marked(register, R.id.etRegisterEmail, RED));

        register.findViewById(R.id.etRegisterBirthDay).requestFocus();
        Hand.type(register, R.id.etRegisterEmail, "nia@netconnect.test");
        // The email goes back to an unregistered one so that only the server's age check can
        // refuse this birthday.
        Hand.type(register, R.id.etRegisterBirthDay, "01/01/2020");
        Phone.tap(register, "Sign Up");
        Phone.see(register, R.id.tvAlert, "your age must be at least 13");
        assertTrue(Hand.marked(register, R.id.etRegisterBirthDay, RED));
    }

    @Test
    public void verifyResendsAndTheMailedLinkLetsTheUserSignIn() throws Exception {
        registered("nia@netconnect.test");
        // Opened with the email as an extra, which the screen shows in its message.
        ACT_UserVerify verify = (ACT_UserVerify) Phone.open(new Intent(Phone.app(), ACT_UserVerify.class)
                .putExtra(ConfigParams.USER_EMAIL, "nia@netconnect.test"));
        Phone.see(verify, R.id.tvVerifyMessage, "We've sent an email to nia@netconnect.test");
        Phone.tap(verify, R.id.btnResendEmail);
        Phone.see(verify, R.id.tvAlert, "We have sent the verification link to nia@netconnect.test");
        // Fetching the mailed link verifies the account; the \A delimiter makes the Scanner read
        // the whole page as one token.
        assertTrue(new Scanner(new URL(server.lastMail("nia@netconnect.test")).openStream()).useDelimiter("\\A").next().contains("is verified"));
        Phone.tap(verify, R.id.btnSingIn);
        // The sign-in button leads back to the login screen, and the now verified account reaches
        // the program picker.
        signIn(Hand.next(ACT_UserAccountLogin.class), "nia@netconnect.test", "Secret123");
        Hand.started(ACT_RegisterProgram.class);
    }

    @Test
    public void passwordsShowAndHide() throws Exception {
        // The change-email screen needs a stored session; the extra second lets it load before its
        // button opens the password dialog.
        Hand.signIn();
        ACT_NetAccountChangesEmail email = Hand.open(ACT_NetAccountChangesEmail.class);
        Phone.run(1000);
        Phone.tap(email, "Change Email");
        check(ShadowDialog.getLatestDialog(), R.id.imgPass, R.id.etPass);
        check(login(), R.id.imgShowPass, R.id.etLoginPass);
        check(Hand.open(ACT_UserRegister.class), R.id.imgShowPass, R.id.etRegisterPass);
        Object pass = Hand.open(ACT_NetAccountChangesPass.class);
        check(pass, R.id.imgOldPass, R.id.etEditOldPass);
        check(pass, R.id.imgNewPass, R.id.etEditNewPass);
        check(pass, R.id.imgConfirmPass, R.id.etEditConfirmPass);
    }

    /**
     * Each tap on the eye flips the field's input type. The first tap must give 145 and the second
     * must return it to 129, so the same call also leaves the field as it was found.
     */
    private static void check(Object screen, int eye, int field) {
        Phone.tap(screen, eye);
        assertEquals(145, Phone.view(screen, field).getInputType());
        Phone.tap(screen, eye);
        assertEquals(129, Phone.view(screen, field).getInputType());
    }
}
