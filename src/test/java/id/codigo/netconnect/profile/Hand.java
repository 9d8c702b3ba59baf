package id.codigo.netconnect.profile;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.android.controller.ActivityController;

import id.codigo.netconnect.Phone;

import static org.robolectric.Shadows.shadowOf;

/** Steps the profile tests share: screens opened as Android does. */
class Hand {

    static <T extends Activity> ActivityController<T> open(Intent intent) throws Exception {
        ActivityController<T> screen = Phone.show(intent);
        Phone.run(300);
        return screen;
    }

    /** The screen that one started last, opened; the starter is paused behind it. */
    static Activity child(ActivityController<? extends Activity> parent) throws Exception {
        Intent intent = shadowOf(parent.get()).peekNextStartedActivityForResult().intent;
        parent.pause();
        return open(intent).get();
    }
}
