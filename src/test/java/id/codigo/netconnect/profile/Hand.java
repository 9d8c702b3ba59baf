package id.codigo.netconnect.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import id.codigo.netconnect.Phone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the profile tests share: screens opened and left as Android does, taps by label. */
class Hand {

    /** Lets the phone's clock run (timers, animations) for this long. */
    static void tick(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the phone run, its clock too, until the condition holds. */
    static void until(final Callable<Boolean> condition) {
        assertTrue(Phone.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                tick(10);
                return condition.call();
            }
        }));
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> open(Intent intent) throws Exception {
        ActivityController<T> screen = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().visible();
        Phone.settle(300);
        return screen;
    }

    /** The screen that one started last, opened; the starter is paused behind it. */
    static Activity child(ActivityController<? extends Activity> parent) throws Exception {
        Intent intent = shadowOf(parent.get()).peekNextStartedActivityForResult().intent;
        parent.pause();
        return open(intent).get();
    }

    /** The child has finished: its result goes back only when it was started for one; the starter resumes. */
    static void back(ActivityController<? extends Activity> parent, Activity child) {
        assertTrue(child.isFinishing());
        ShadowActivity.IntentForResult start = shadowOf(parent.get()).getNextStartedActivityForResult();
        if (start.requestCode >= 0) {
            shadowOf(parent.get()).receiveResult(start.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        }
        parent.resume();
        Phone.settle(500);
    }

    /** Taps the view that shows this label, or the row around it that takes the tap. */
    static void tap(Activity screen, String label) {
        assertTrue(label, tap(screen.getWindow().getDecorView(), label));
    }

    private static boolean tap(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable()) {
                    return v.performClick();
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
