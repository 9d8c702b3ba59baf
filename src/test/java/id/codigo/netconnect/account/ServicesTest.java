/*
 * Robolectric tests of the app's background work: the connectivity receiver, the server clock
 * service, the favourite sync and the token refresh. Each test takes the stub server in setUp. It
 * then acts through broadcasts or services, and either lets scheduled work run with Phone.run or
 * polls with Phone.until until the app's state matches what the server holds. State passes between
 * the app and the assertions through the TonConnection, TonTime and TonUser singletons, shared
 * preferences and the default Realm.
 */
package id.codigo.netconnect.account;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

import id.codigo.netconnect.Phone;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.config.ConfigShared;
import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.helper.SharedPreferenceService;
import id.codigo.netconnect.helper.realmdb.Help_RealmDB;
import id.codigo.netconnect.model.object.Obj_Program;
import id.codigo.netconnect.model.singelton.TonConnection;
import id.codigo.netconnect.model.singelton.TonTime;
import id.codigo.netconnect.model.singelton.TonUser;
import id.codigo.netconnect.service.ServiceFavorite;
import id.codigo.netconnect.service.ServiceRefreshToken;
import id.codigo.netconnect.service.ServiceTime;
import io.realm.Realm;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Connectivity, the server clock, the favourite sync and the token refresh. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * The stub server, read back to compare the app's clock and the device's subscribed channels
     * with the server's own.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Phone.server();
    }

    /**
     * Clears the shadowed active network so the connectivity manager reports none, then broadcasts
     * CONNECTIVITY_ACTION so a registered receiver re-reads it. The final Phone.run(100) lets the
     * receiver's posted work, and any toast, take place before the caller asserts.
     */
    private static void offline() {
        shadowOf((ConnectivityManager) Phone.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Phone.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Phone.run(100);
    }

    @Test
    public void offlineIsRecordedAndToastedOnlyWhileHomeIsInFront() {
        offline();
        // With home not marked in front, no toast counts as shown, yet the connection status is
        // still recorded as down.
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(TonConnection.getInstance().getStatusConnection(Phone.app()));
        assertEquals("Please check your connection", ShadowToast.getTextOfLatestToast());
        // the home screen marks itself in front (ACT_HOME.onResume); it cannot be opened here, it never idles
        new SharedPreferenceService(Phone.app()).saveBoolean(ConfigShared.shared_in_home, true);
        // The same loss with the home flag set gives a different toast text.
        offline();
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverClockIsTakenAndRunsEverySecond() throws Exception {
        // The seeded value is below 10^12 ms, so the poll below passes only once the service has
        // replaced it with the server's time.
        TonTime.getInstance().setStrDate("2000-01-01 00:00:00");
        Robolectric.buildService(ServiceTime.class).create().startCommand(0, 1);
        assertTrue(Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                return TonTime.getInstance().getDateMiliSecond() > 1000000000000L;
            }
        }));
        long time = TonTime.getInstance().getDateMiliSecond();
        // A gap of up to 5 s from the stub's clock is allowed for the request's round trip.
        assertTrue(Math.abs(time - server.clock()) < 5000);
        Phone.run(3000);
        // After 3000 ms of run time the clock has moved by exactly 3000 ms: three one-second ticks
        // with no drift.
        assertEquals(time + 3000, TonTime.getInstance().getDateMiliSecond());
    }

    @Test
    public void favouritesReplaceTheProgramsAndTheirChannels() throws Exception {
        Hand.signIn();
        // The device token is the key the server files the subscribed channels under.
        final String device = FirebaseInstanceId.getInstance().getToken();
        // PROGRAM_5 is subscribed beforehand, so the sync has to drop it for the poll below to
        // pass.
        Phone.post(ConfigUrl.BASE + "qnock/subscribe", "token=" + device + "&channel=PROGRAM_5");
        // A stored program the server does not list, so the count below shows whether the stored
        // list was replaced.
        new Help_RealmDB(Phone.app()).saveData(new Obj_Program("99", "Gone", "", true));

        Phone.app().startService(new Intent(Phone.app(), ServiceFavorite.class));
        assertTrue(Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                return server.channels(device).equals(new HashSet<>(Arrays.asList("PROGRAM_1", "PROGRAM_2", "PROGRAM_3")));
            }
        }));
        Realm realm = Realm.getDefaultInstance();
        // Six stored programs, program 2 marked favourite, and program 5 not marked despite the
        // earlier subscription.
        assertEquals(6, realm.where(Obj_Program.class).count());
        assertTrue(realm.where(Obj_Program.class).equalTo("id", "2").findFirst().getStatus());
        assertFalse(realm.where(Obj_Program.class).equalTo("id", "5").findFirst().getStatus());
        realm.close();
    }

    @Test
    public void aLoggedInLaunchReplacesBothTokens() throws Exception {
        Hand.signIn();
        Hand.claim(Hand.device());
        final TonUser user = TonUser.getInstance(Phone.app());
        // The old tokens are kept so that the poll can detect that both were replaced, not just
        // one.
        final String access = user.getAccessToken(), refresh = user.getRefreshToken();
        LaunchGateTest.launch();
        assertTrue(Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                return !user.getAccessToken().equals(access) && !user.getRefreshToken().equals(refresh);
            }
        }));
        // A user-info request made after the swap still answers with success.
        assertTrue(Phone.post(ConfigUrl.USERINFO, ConfigParams.USER_ID + "=1").contains("\"success\""));
    }

    @Test
    public void aRefusedRefreshKeepsTheTokens() throws Exception {
        Hand.signIn();
        TonUser user = TonUser.getInstance(Phone.app());
        // A refresh token the server refuses.
        user.setRefreshToken("expired");
        String access = user.getAccessToken();
        // Only create() is called, so this test depends on the service acting from its creation,
        // without a start command.
        Robolectric.buildService(ServiceRefreshToken.class).create();
        Phone.run(500);
        assertEquals(access, user.getAccessToken());
        assertEquals("expired", user.getRefreshToken());
    }
}
