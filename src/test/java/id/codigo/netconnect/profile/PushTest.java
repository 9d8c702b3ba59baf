/*
 * Tests push handling under Robolectric. A receiver registered in setUp collects every local
 * "pushNotification" broadcast, and push() feeds a RemoteMessage straight into a freshly created
 * QnockMessagingService. background() rewrites the shadow ActivityManager's process list so the
 * app looks cached, and tray() reads back what the shadow NotificationManager posted. Together
 * they check that a foreground push becomes a local broadcast, while a background push with data
 * becomes a tray notification. The launch test separately drives sign-in, the splash screen and a
 * connectivity broadcast, then waits for the Firebase topic and three server channels to appear
 * for the instance token.
 */
package id.codigo.netconnect.profile;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import id.codigo.netconnect.Phone;
import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.view.activity.worktour.ACT_SplashScreen;
import id.codigo.netconnect.view.activity.worktour.ACT_WorkTour;
import id.codigo.qnocklib.controller.Qnock;
import id.codigo.qnocklib.service.QnockMessagingService;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The "data" member is itself an escaped JSON string, and the tests expect it passed on
     * unparsed: every intent must carry {"notification_id":102} exactly. The title, body and icon
     * name are what the tray test reads back as content title, content text and
     * R.drawable.ic_quest_badge.
     */
    private static final String PAYLOAD = "{\"notification\":{\"title\":\"Quiz time\",\"body\":\"Answer now\",\"icon\":\"ic_quest_badge\"},"
            + "\"data\":\"{\\\"notification_id\\\":102}\"}";
    private StubServer server;
    /**
     * Filled in arrival order by the receiver from setUp, and read by index, so a second push
     * lands at index 1.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() {
        server = Phone.server();
        // Registered anew for each test on LocalBroadcastManager, so only local broadcasts with
        // the "pushNotification" action are counted; Context.sendBroadcast calls never reach it.
        LocalBroadcastManager.getInstance(Phone.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("pushNotification"));
    }

    /** A push as Firebase hands it to the app's messaging service. */
    private static void push(Map<String, String> data, String body) {
        // Builds and creates a new service for each push and calls onMessageReceived directly,
        // without going through Firebase delivery. The foreground test expects the second argument
        // back as the "message" extra; null means the push has no body.
        Robolectric.buildService(QnockMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data, body));
        // The checks follow at once, so they rely on this 200 wait letting the service's posted
        // work finish.
        Phone.run(200);
    }

    private static Map<String, String> data() {
        Map<String, String> data = new HashMap<>();
        // Expected back unchanged as the "unix_id" extra, both in the tray intent and in the
        // broadcast.
        data.put("unix_id", "1700000000");
        data.put("data", PAYLOAD);
        return data;
    }

    private static void background() {
        // One process named after the package, with pid 1, set to IMPORTANCE_CACHED, which is well
        // below foreground. setProcesses replaces the whole list, so the state lasts for the rest
        // of the test. Tests that never call background() run with the shadow's default list,
        // which the foreground test treats as foreground.
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(Phone.app().getPackageName(), 1, new String[]{Phone.app().getPackageName()});
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) Phone.app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(app));
    }

    private static List<Notification> tray() {
        return shadowOf((NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void launchRegistersThePhoneSubscribesGlobalAndTheFavoriteProgramChannels() throws Exception {
        // Cleared first so the wait below cannot be satisfied by a "global" subscription left
        // behind by an earlier test.
        FirebaseMessaging.getInstance().topics.clear();
        Phone.signIn("demo@netconnect.test", "Demo1234");
        Phone.post(ConfigUrl.USERSETLOGIN, "user_id=1&user_imei=" + Settings.Secure.getString(Phone.app().getContentResolver(), Settings.Secure.ANDROID_ID));
        Phone.open(new Intent(Phone.app(), ACT_SplashScreen.class));
        // Sent only once the splash screen is open, so receivers registered by then get it.
        Phone.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        final String token = FirebaseInstanceId.getInstance().getToken();
        // Both conditions must hold together: the Firebase topic set holds "global", and the
        // server lists exactly three channels for this token. Only then is the channel list
        // compared, in the order PROGRAM_1 to PROGRAM_3.
        Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                return FirebaseMessaging.getInstance().topics.contains("global") && server.channels(token).size() == 3;
            }
        });
        assertEquals("[PROGRAM_1, PROGRAM_2, PROGRAM_3]", server.channels(token).toString());
        assertEquals(ACT_WorkTour.class, Phone.waitForNext().getClass());
    }

    @Test
    public void aPushInTheBackgroundPostsATrayNotificationThatOpensTheRegisteredScreen() {
        // Registers ACT_SplashScreen as the target that the tray notification's content intent is
        // later checked to open.
        Qnock.instance.registerReceiver(Phone.app(), ACT_SplashScreen.class);
        background();
        push(data(), null);
        // Exactly one notification may be posted for the single push.
        assertEquals(1, tray().size());
        Notification shown = tray().get(0);
        assertEquals("Quiz time", shadowOf(shown).getContentTitle());
        assertEquals("Answer now", shadowOf(shown).getContentText());
        assertEquals(R.drawable.ic_quest_badge, shown.getSmallIcon().getResId());
        // getSavedIntent returns the intent wrapped by the PendingIntent. Its extras repeat the
        // unix_id, the notification body as "message", and the raw data string.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ACT_SplashScreen.class.getName(), opens.getComponent().getClassName());
        assertEquals("1700000000", opens.getStringExtra("unix_id"));
        assertEquals("Answer now", opens.getStringExtra("message"));
        assertEquals("{\"notification_id\":102}", opens.getStringExtra("data"));
        // A background push posts to the tray only; no local broadcast goes out.
        assertTrue(broadcasts.isEmpty());
    }

    @Test
    public void inTheForegroundPushesReachTheAppAndNotTheTray() {
        // background() has not been called yet, so the app counts as in the foreground.
        push(data(), null);
        assertEquals(1, broadcasts.size());
        assertEquals("1700000000", broadcasts.get(0).getStringExtra("unix_id"));
        assertEquals("Answer now", broadcasts.get(0).getStringExtra("message"));
        assertEquals("{\"notification_id\":102}", broadcasts.get(0).getStringExtra("data"));

        // An empty data map with only a body still produces a broadcast: "message" holds the body
        // and "unix_id" is absent.
        push(new HashMap<String, String>(), "Program starts");
        assertEquals(2, broadcasts.size());
        assertEquals("Program starts", broadcasts.get(1).getStringExtra("message"));
        assertNull(broadcasts.get(1).getStringExtra("unix_id"));
        assertTrue(tray().isEmpty());

        background(); // a notification-only push in the background is left to the system
        push(new HashMap<String, String>(), "Program starts");
        // The count stays at 2 and the tray stays empty: in the background, a notification-only
        // push gives neither.
        assertEquals(2, broadcasts.size());
        assertTrue(tray().isEmpty());
    }
}
