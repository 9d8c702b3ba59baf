package id.codigo.netconnect.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.arch.lifecycle.Lifecycle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import id.codigo.netconnect.Phone;
import id.codigo.netconnect.R;
import id.codigo.netconnect.helper.realmdb.Help_RealmDB;
import id.codigo.netconnect.model.object.Obj_Notification;
import id.codigo.netconnect.model.singelton.TonCurrentProgram;
import id.codigo.netconnect.view.activity.home.ACT_HOME;
import io.realm.Realm;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the home tests share: a signed-in phone whose clock runs, home with its cards, taps on cards. */
@RunWith(RobolectricTestRunner.class)
public abstract class Home {
    private static final Map<Activity, ActivityController<? extends Activity>> SCREENS = new LinkedHashMap<>();

    StubServer server;

    @Before
    public void setUp() {
        // screens that earlier tests opened would go on loading home's cards
        Phone.closeAll();
        server = Phone.server();
    }

    /** Closes every screen still open (stopped screens leave the event bus). */
    @After
    public void closeAll() {
        Phone.closeAll();
        SCREENS.clear();
    }

    /** Signs in, takes the server clock as the splash screen does and opens home. */
    static ACT_HOME start(String email, String password) throws Exception {
        Phone.signIn(email, password);
        Phone.clock();
        // The home demo animations chain without end: frames run only as the phone's clock moves.
        ShadowChoreographer.setPaused(true);
        return (ACT_HOME) show(new Intent(Phone.app(), ACT_HOME.class));
    }

    static ACT_HOME open(String email, String password) throws Exception {
        final ACT_HOME home = start(email, password);
        Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                return ((RecyclerView) home.findViewById(R.id.recCard)).getChildCount() > 0;
            }
        });
        return home;
    }

    static ACT_HOME open() throws Exception {
        return open("demo@netconnect.test", "Demo1234");
    }

    /** Picks a type in the filter dialog. */
    static void filter(ACT_HOME home, int type) {
        home.findViewById(R.id.tvFilterHome).performClick();
        ShadowDialog.getLatestDialog().findViewById(type).performClick();
    }

    /** The card id of the program on air: x01 QnA, x02 quiz, x03 image quiz, x04 vote, x05 FYI, x06 rate, x07 game, +10 ended. */
    static int id(int card) {
        return TonCurrentProgram.getInstance(Phone.app()).getProgram_id() * 100 + card;
    }

    static Obj_Notification stored(int id) {
        for (Obj_Notification n : new Help_RealmDB(Phone.app()).getListNotification()) {
            if (n.getNotification_id() == id) {
                return n;
            }
        }
        return null;
    }

    /** The stored card as a server sends it without this key in its detail. */
    static void without(int id, String key) throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        JSONObject detail = new JSONObject(stored(id).getData_detail());
        detail.remove(key);
        stored(id).setData_detail(detail.toString());
        realm.commitTransaction();
        realm.close();
    }

    static String title(int id) throws Exception {
        return new JSONObject(stored(id).getData_detail()).getString("title");
    }

    static Callable<Boolean> answered(final int id) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return stored(id) != null && stored(id).getIs_answer();
            }
        };
    }

    /** The item at this place of a list, scrolled into view. */
    static View item(final RecyclerView list, final int position) throws Exception {
        list.scrollToPosition(position);
        Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View cardAt(ACT_HOME home, int position) throws Exception {
        return item((RecyclerView) home.findViewById(R.id.recCard), position);
    }

    /** The card showing this card's title, as a person finds it by scrolling the list (again while it changes). */
    static View card(final ACT_HOME home, int id) throws Exception {
        final String title = title(id);
        final View[] card = new View[1];
        Phone.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                for (int i = 0; card[0] == null && i < ((RecyclerView) home.findViewById(R.id.recCard)).getAdapter().getItemCount(); i++) {
                    View shown = cardAt(home, i);
                    if (Phone.text(shown, R.id.tvCardTitle).equals(title)) {
                        card[0] = shown;
                    }
                }
                return card[0] != null;
            }
        });
        return card[0];
    }

    static Callable<Boolean> closed(final Activity screen) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        };
    }

    /** The newest dialog (a NetDialog) shows the message. */
    static Callable<Boolean> says(final String message) {
        return new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                View text = dialog == null ? null : dialog.findViewById(R.id.tvDialogMessage);
                return text != null && ((TextView) text).getText().toString().equals(message);
            }
        };
    }

    /** A finger pulls the home screen down and lets go. */
    static void pull(ACT_HOME home) throws Exception {
        ViewGroup layout = (ViewGroup) home.findViewById(R.id.swipeRefreshLayout);
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
        for (int y = 120; y <= 1000; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 300, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 300, 1000, 0));
        // The spinner announces the refresh when its animation ends in a drawn frame; Robolectric
        // runs the animation but draws nothing, so the end of that frame is played here.
        View spinner = layout.getChildAt(0) instanceof ImageView ? layout.getChildAt(0) : layout.getChildAt(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(spinner);
    }

    /** Opens a screen as Phone.open does, keeping hold of it to close it as the system would. */
    static Activity show(Intent intent) throws Exception {
        ActivityController<? extends Activity> screen = Phone.show(intent);
        final View window = screen.get().getWindow().getDecorView();
        Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                return window.isAttachedToWindow() && window.getWidth() > 0;
            }
        });
        SCREENS.put(screen.get(), screen);
        return screen.get();
    }

    /** Taps the card: home goes to the background and the screen opened for result 9 shows. */
    static Activity tap(ACT_HOME home, int id) throws Exception {
        card(home, id).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(9, started.requestCode);
        if (home.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            SCREENS.get(home).pause().stop();
        }
        return show(started.intent);
    }

    /** The controller of a screen opened here, to close it or come back to it as the system does. */
    static ActivityController<? extends Activity> screen(Activity screen) {
        return SCREENS.get(screen);
    }
}
