/*
 * Drives the launcher screen against the stub server and checks where each launch leads: the tour
 * for a new install or for a session this device holds, a toast alone when offline, a stand-alone
 * maintenance or update screen when the server data asks for one, and a cleared session when
 * another device has claimed it. Each test opens the splash screen, then sends the connectivity
 * broadcast, then waits on the intents the app starts rather than opening them. The signed-in
 * cases first store the demo session, then claim user 1's session for a device, then grant
 * permissions.
 */
package id.codigo.netconnect.account;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.CookieManager;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import id.codigo.netconnect.Phone;
import id.codigo.netconnect.helper.realmdb.Help_RealmDB;
import id.codigo.netconnect.model.singelton.TonTime;
import id.codigo.netconnect.model.singelton.TonUser;
import id.codigo.netconnect.service.ServiceRefreshToken;
import id.codigo.netconnect.view.activity.register.ACT_RegisterProgram;
import id.codigo.netconnect.view.activity.update.ACT_Maintance;
import id.codigo.netconnect.view.activity.update.ACT_Update;
import id.codigo.netconnect.view.activity.worktour.ACT_SplashScreen;
import id.codigo.netconnect.view.activity.worktour.ACT_WorkTour;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch gate, the stored-session check and the maintenance and update screens. */
@RunWith(RobolectricTestRunner.class)
public class LaunchGateTest {
    /**
     * Kept so a test can stop the server or read its clock.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // Runs before every test, so each one gets the server Phone.server returns before anything
        // is launched.
        server = Phone.server();
    }

    /** The launcher with the connectivity broadcast a phone sends. */
    static void launch() {
        Hand.open(ACT_SplashScreen.class);
        // Sent after the splash screen is open, as a phone would send it to an app that is already
        // running.
        Phone.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** A signed-in user whose session this device (or another) holds, with the tour's permissions granted. */
    static void signedIn(String device) throws Exception {
        Hand.signIn();
        // Passing Hand.device() makes this device the holder; any other string makes some other
        // device the holder, and the launch must then clear the session.
        Hand.claim(device);
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.GET_ACCOUNTS);
    }

    @Test
    public void newInstallGoesToTheTour() {
        // A date far in the past, so the wait below passes only once the launch has replaced it
        // with a time within 5000 ms of the server's clock.
        TonTime.getInstance().setStrDate("2000-01-01 00:00:00");
        launch();
        Hand.started(ACT_WorkTour.class);
        // The launch must subscribe the app to the "global" push topic.
        assertTrue(FirebaseMessaging.getInstance().topics.contains("global"));
        assertTrue(Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                return TonTime.getInstance().getDateMiliSecond() > server.clock() - 5000;
            }
        }));
        // one tour, though the resume, the connectivity broadcast and the push registration each check the version
        Phone.run(1000);
        // Hand.started already took the tour's intent, so any second start during the extra second
        // of running would show up here.
        assertNull(shadowOf(Phone.app()).getNextStartedActivity());
    }

    @Test
    public void offlineShowsTheToastAndNothingElse() {
        // The server is stopped and the active network is removed, so the launch sees no
        // connection from either side.
        server.stop();
        shadowOf((ConnectivityManager) Phone.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        Phone.run(3000);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        // The toast is the only outcome; no screen may start.
        assertNull(shadowOf(Phone.app()).getNextStartedActivity());
    }

    /**
     * Changes one value in the server data, launches, and expects the given screen. Its intent
     * must carry FLAG_ACTIVITY_CLEAR_TASK so that nothing sits beneath it, and pressing back must
     * then finish it.
     */
    private static void standsAloneAndBackLeaves(String from, String to, Class<?> screen) throws Exception {
        Hand.serverWith(from, to);
        launch();
        Intent intent = Hand.started(screen);
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Activity shown = Phone.open(intent);
        shown.onBackPressed();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void maintenanceScreenStandsAloneAndBackLeaves() throws Exception {
        // The server data's maintenance flag is switched from 0 to 1.
        standsAloneAndBackLeaves("\"maintenance\": 0", "\"maintenance\": 1", ACT_Maintance.class);
    }

    @Test
    public void updateScreenStandsAloneAndBackLeaves() throws Exception {
        // The version the server reports is raised by one, from 1000149 to 1000150.
        standsAloneAndBackLeaves("\"version\": 1000149", "\"version\": 1000150", ACT_Update.class);
    }

    @Test
    public void sessionHeldHereGoesOnThroughTheTour() throws Exception {
        signedIn(Hand.device());
        launch();
        // Opens the tour, because the next start, the program picker, is only asked for from the
        // tour.
        Hand.next(ACT_WorkTour.class);
        Hand.started(ACT_RegisterProgram.class);
        assertFalse(TonUser.getInstance(Phone.app()).getAccessToken().isEmpty());
        // The program list may be stored after the picker has started, so the test polls until it
        // holds 6 programs.
        assertTrue(Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                return new Help_RealmDB(Phone.app()).getListProgram().size() == 6;
            }
        }));
    }

    @Test
    public void sessionTakenByAnotherDeviceIsCleared() throws Exception {
        signedIn("another-phone");
        // A cookie is set first so the test can tell that the launch removed it.
        CookieManager.getInstance().setCookie("http://localhost/", "session=1");
        launch();
        Hand.started(ACT_WorkTour.class);
        TonUser user = TonUser.getInstance(Phone.app());
        assertEquals("", user.getAccessToken());
        // the launch asked for no new token of a session this device no longer holds
        for (Intent service : shadowOf(Phone.app()).getAllStartedServices()) {
            assertNotEquals(ServiceRefreshToken.class.getName(), service.getComponent().getClassName());
        }
        assertEquals("", user.getUserId());
        assertNull(CookieManager.getInstance().getCookie("http://localhost/"));
    }
}
