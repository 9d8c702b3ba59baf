package id.codigo.netconnect.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import id.codigo.netconnect.Phone;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.config.ConfigUrl;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the account tests share: the screens the app starts, its dialogs, typing, and the
 * sessions and data the stand-in starts from.
 */
class Hand {

    private static String last;

    /**
     * Waits for the next screen the app starts (its intent, not opened). Repeats of the screen
     * started last are passed over, as a screen may be asked for more than once.
     */
    static Intent started(final Class<?> expected) {
        final Intent[] next = new Intent[1];
        Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(Phone.app()).getNextStartedActivity();
                return next[0] != null && !(next[0].getComponent().getClassName().equals(last) && !last.equals(expected.getName()));
            }
        });
        assertNotNull("no screen started, expected " + expected.getSimpleName(), next[0]);
        assertEquals(expected.getName(), last = next[0].getComponent().getClassName());
        return next[0];
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Class<T> screen) {
        return (T) Phone.open(new Intent(Phone.app(), screen));
    }

    /** The server's answer to the stored-session check of user 1 on this device. */
    static String session() throws Exception {
        return Phone.post(ConfigUrl.STATUSLOGIN, ConfigParams.USER_ID + "=1&" + ConfigParams.USER_IMEI + "=" + device());
    }

    /** Waits for the next screen and opens it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> expected) {
        return (T) Phone.open(started(expected));
    }

    /** Waits for a dialog that holds the view with this id to show. */
    static Dialog dialog(final int id) {
        assertTrue("no dialog", Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
            }
        }));
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the screen closes itself. */
    static boolean finishes(final Activity screen) {
        return Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    static void type(Object screen, int id, String text) {
        Phone.view(screen, id).setText(text);
    }

    /** Whether the view's background is this drawable (red marks, etc.). */
    static boolean marked(Object screen, int id, int drawable) {
        View view = Phone.root(screen).findViewById(id);
        return view.getBackground().getConstantState() == view.getResources().getDrawable(drawable).getConstantState();
    }

    /** The backend stand-in started with its data file changed (from -> to). */
    static StubServer serverWith(String from, String to) throws Exception {
        Path data = Files.createTempFile("data", ".json");
        Files.write(data, new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8").replace(from, to).getBytes("UTF-8"));
        System.setProperty("stubserver.data", data.toString());
        try {
            return Phone.server();
        } finally {
            System.clearProperty("stubserver.data");
        }
    }

    /** The demo user's stored session, as a login leaves it. */
    static void signIn() throws Exception {
        Phone.signIn("demo@netconnect.test", "Demo1234");
    }

    static String device() {
        return Settings.Secure.getString(Phone.app().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** User 1's session claimed by a device, as USERSETLOGIN leaves it. */
    static void claim(String device) throws Exception {
        Phone.post(ConfigUrl.USERSETLOGIN, ConfigParams.USER_ID + "=1&" + ConfigParams.USER_IMEI + "=" + device);
    }
}
