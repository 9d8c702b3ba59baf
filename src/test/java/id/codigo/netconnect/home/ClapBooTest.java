/*
 * Tests of the Clap or Boo screen, opened by a long press on home's program image. The first test
 * checks that each tap swaps the icon and label and sends an analytics hit. It then checks that
 * the queued claps reach the server in a later send. The second test checks that a clap made while
 * a send is in flight goes out in the next one, and that leaving the screen stops its timer
 * threads. tap() plays a real touch down and up, and claps() turns the server's quest progress
 * into a poll condition.
 */
package id.codigo.netconnect.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.analytics.Tracker;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import id.codigo.netconnect.Phone;
import id.codigo.netconnect.R;
import id.codigo.netconnect.application.NetConnectApp;
import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.model.singelton.TonCurrentProgram;
import id.codigo.netconnect.view.activity.card.clapboo.ACT_Clap_or_Boo;
import id.codigo.netconnect.view.activity.home.ACT_HOME;

import static id.codigo.netconnect.Phone.until;
import static id.codigo.netconnect.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Clap or Boo, opened by a long press on the program on air. */
public class ClapBooTest extends Home {

    /** A finger taps the button. */
    static void tap(View button) {
        // A touch down at 0 ms and up at 50 ms at the same point. The main looper then idles for
        // 300 ms so that work posted by the click runs before the caller asserts.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void clapsAndBoosSwapTheIconCountAndAreSentEveryFiveSeconds() throws Exception {
        // the phone's media player knows the app's sounds
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        ACT_HOME home = open();
        home.findViewById(R.id.imgProgram).performLongClick();
        Intent started = shadowOf(Phone.app()).getNextStartedActivity();
        assertEquals(ACT_Clap_or_Boo.class.getName(), started.getComponent().getClassName());
        Activity clap = show(started);
        View love = clap.findViewById(R.id.imgLove);
        // Two claps leave the icon and the label on clap.
        tap(clap.findViewById(R.id.btnPollingClap));
        tap(clap.findViewById(R.id.btnPollingClap));
        assertEquals("clap", love.getContentDescription());
        assertEquals("Clap", text(love.getRootView(), R.id.tvInfoPoling));
        // A single boo switches both the icon and the label.
        tap(clap.findViewById(R.id.btnPollingBoo));
        assertEquals("boo", love.getContentDescription());
        assertEquals("Boo", text(love.getRootView(), R.id.tvInfoPoling));
        final Tracker tracker = ((NetConnectApp) clap.getApplication()).getDefaultTracker();
        // The newest analytics hit; its category, action and label, joined by slashes, must give
        // the string below.
        Map<String, String> hit = tracker.hits.get(tracker.hits.size() - 1);
        TonCurrentProgram program = TonCurrentProgram.getInstance(home);
        assertEquals("Clap&Boo/Boo/" + program.getName() + "/" + program.getProgram_list_id() + "/Clap&Boo/Boo",
                hit.get("&ec") + "/" + hit.get("&ea") + "/" + hit.get("&el"));
        // within five seconds the server has the two claps, and the tracker the success
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return claps(2).call() && tracker.hits.get(tracker.hits.size() - 1).get("&cd").endsWith("/Clap&Boo/Succes");
            }
        }));
    }

    /** The server has counted this many claps of the demo user. */
    static Callable<Boolean> claps(final int n) {
        return new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The count lives in the first criterion of badge 7's task. Its _note_object is a
                // JSON string inside the JSON, so it is parsed again to read progress.
                JSONObject task = new JSONObject(Phone.post(ConfigUrl.QUEST_BADGE_TASK, "user_id=1&badges_id=7"))
                        .getJSONObject("data").getJSONArray("listCriteriaBadges").getJSONObject(0);
                // The match is exact, so a count that overshoots also fails the poll.
                return new JSONObject(task.getString("_note_object")).getInt("progress") == n;
            }
        };
    }

    @Test
    public void aClapDuringASendGoesInTheNextAndLeavingStopsTheSending() throws Exception {
        ACT_HOME home = open();
        home.findViewById(R.id.imgProgram).performLongClick();
        // Threads alive before the screen opens. Any new thread named with java.util.Timer's
        // default prefix "Timer-" must belong to this screen.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Activity clap = show(shadowOf(Phone.app()).getNextStartedActivity());
        final List<Thread> timers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        Phone.tap(clap, R.id.btnPollingClap);
        assertTrue(until(claps(1)));
        // the server has the first clap; the app takes its answer after this one
        Phone.tap(clap, R.id.btnPollingClap);
        // A total of 2 shows that the clap made after the first answer was sent and counted, not
        // lost.
        assertTrue(until(claps(2)));
        clap.onBackPressed();
        // The screen is driven through pause, stop and destroy so that its teardown runs.
        screen(clap).pause().stop().destroy();
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                for (Thread timer : timers) {
                    if (timer.isAlive()) {
                        return false;
                    }
                }
                // At least one timer must have been found, or the check would pass without testing
                // anything.
                return !timers.isEmpty();
            }
        }));
    }
}
