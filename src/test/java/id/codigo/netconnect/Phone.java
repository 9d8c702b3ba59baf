package id.codigo.netconnect;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.provider.Settings;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.model.singelton.TonTime;
import id.codigo.netconnect.model.singelton.TonUser;
import id.codigo.netconnect.service.ServiceTime;

import id.codigo.netconnect.model.object.Obj_Notification;
import id.codigo.netconnect.model.object.Obj_Program;
import io.realm.Realm;
import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the phone for the tests and the start command: starts the backend stand-in, opens
 * screens from their intents, runs the services the app starts, and lets the main thread
 * take the answers of the background requests.
 */
public class Phone {

    public static final int PORT = java.net.URI.create(System.getProperty("netconnect.server", "http://localhost:18080/")).getPort();
    private static StubServer server;
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    /** The backend stand-in, started once and new state for each test. */
    public static synchronized StubServer server() {
        if (server != null) {
            server.stop();
        }
        server = StubServer.start(PORT);
        resetSingletons();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(Obj_Notification.class);
        realm.delete(Obj_Program.class);
        realm.commitTransaction();
        realm.close();
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the phone, its clock too (50 ms a round), the services it starts and the answers of its
     * background requests, until the condition holds; fails after 10 s.
     */
    public static boolean until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("not so after 10 s", System.currentTimeMillis() < end);
                run(50);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return true;
    }

    /** Runs the phone's clock on by this long, in rounds of 50 ms that also let requests land. */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            runServices();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The text view with this id, in a screen, a dialog or a view. */
    public static TextView view(Object screen, int id) {
        return (TextView) root(screen).findViewById(id);
    }

    public static String text(Object screen, int id) {
        return view(screen, id).getText().toString();
    }

    /** Waits until the view with this id shows the text (among other words); the whole text. */
    public static String see(final Object screen, final int id, final String text) {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return text(screen, id).contains(text);
            }
        });
        return text(screen, id);
    }

    /** Taps the view that shows this label, or the row around it that takes the tap. */
    public static void tap(Object screen, String label) {
        View view = find(root(screen), label);
        assertNotNull("no " + label, view);
        tap(view, label);
    }

    public static void tap(Object screen, int id) {
        tap(root(screen).findViewById(id), "view " + id);
    }

    /** A person taps only what is on screen. */
    private static void tap(final View view, String name) {
        try {
            until(new Callable<Boolean>() {
                public Boolean call() {
                    return onScreen(view);
                }
            });
        } catch (AssertionError e) {
            Rect seen = new Rect();
            view.getGlobalVisibleRect(seen);
            throw new AssertionError(name + " is not on screen: " + view + " shown " + view.isShown() + " at " + seen);
        }
        view.performClick();
        run(100);
    }

    /**
     * Back from the child: it closes (a Back press if it has not closed itself), its result goes
     * to the parent when it was started for one, and the parent resumes.
     */
    public static void back(ActivityController<? extends Activity> parent, Activity child) {
        if (!child.isFinishing()) {
            child.onBackPressed();
        }
        ShadowActivity.IntentForResult start = shadowOf(parent.get()).getNextStartedActivityForResult();
        if (start == null || start.requestCode >= 0) {
            shadowOf(parent.get()).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        }
        parent.resume();
        run(500);
    }

    /** The views of a screen, a dialog, or a view itself. */
    public static View root(Object screen) {
        return screen instanceof Dialog ? ((Dialog) screen).getWindow().getDecorView()
                : screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
    }

    /** The view that shows the label and takes the tap, or the row around it that does. */
    private static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable()) {
                    return v;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Takes the server clock as the splash screen does (ServiceTime fills TonTime). */
    public static void clock() {
        TonTime.getInstance().setStrDate("1970-01-01 07:00:00");
        app().startService(new Intent(app(), ServiceTime.class));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return Math.abs(TonTime.getInstance().getDateMiliSecond() - server.clock()) < 5000;
            }
        });
    }

    /** Creates and starts each service the app asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static void runServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Opens a screen from its intent and shows it. */
    public static Activity open(Intent intent) {
        ActivityController<? extends Activity> controller = show(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Opens a screen from its intent and shows it, keeping hold of it for closeAll. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> show(Intent intent) {
        try {
            ActivityController<T> controller = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().visible();
            OPENED.add(controller);
            return controller;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Closes every screen that open() showed and that is still open (an earlier test's too). */
    public static void closeAll() {
        for (ActivityController<? extends Activity> screen : OPENED) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already closed
            }
        }
        OPENED.clear();
    }

    /** The next screen the app started from anywhere, opened; null when there is none. */
    public static Activity next() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : open(intent);
    }

    /** Waits until the app starts another screen and opens it. */
    public static Activity waitForNext() {
        final Intent[] next = new Intent[1];
        try {
            until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    next[0] = shadowOf(app()).getNextStartedActivity();
                    return next[0] != null;
                }
            });
        } catch (AssertionError none) {
            return null;
        }
        return open(next[0]);
    }

    /**
     * Whether a person sees the view: shown, and inside its window once the running scrolls around
     * it have ended (as frames end them) and a finger has dragged the list it is in up to it.
     */
    public static boolean onScreen(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            v.computeScroll();
        }
        Rect seen = new Rect();
        for (int drag = 0; drag < 10 && view.isShown() && !(view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight()); drag++) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            int up = at[1] < 0 ? -1 : 1; // the finger drags the list up to what is below, down to what is above
            View list = view.getParent() instanceof View ? (View) view.getParent() : null;
            while (list != null && !(list instanceof ViewGroup && list.canScrollVertically(up))) {
                list = list.getParent() instanceof View ? (View) list.getParent() : null;
            }
            if (list == null) {
                break;
            }
            float x = list.getWidth() / 2f, from = list.getHeight() * (up > 0 ? 0.75f : 0.25f);
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, from, 0));
            for (int step = 1; step <= 10; step++) {
                list.dispatchTouchEvent(MotionEvent.obtain(0, step * 50, MotionEvent.ACTION_MOVE, x, from - up * step * list.getHeight() * 0.05f, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, from - up * list.getHeight() * 0.5f, 0));
        }
        return view.isShown() && view.getGlobalVisibleRect(seen) && !seen.isEmpty();
    }

    /** Saves what the screen shows as target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** A stored session, as a login leaves it: the user record and the tokens in TonUser. */
    public static JSONObject signIn(String email, String password) throws Exception {
        JSONObject data = new JSONObject(post(ConfigUrl.NETLOGIN, ConfigParams.USER_EMAIL + "=" + email + "&"
                + ConfigParams.USER_PASSWORD + "=" + password + "&" + ConfigParams.USER_IMEI + "="
                + Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID)
                + "&" + ConfigParams.DEVICE + "=" + ConfigParams.ANDROID)).getJSONObject(ConfigParams.CON_DATA);
        TonUser user = TonUser.getInstance(app());
        user.setDataUser(data.getJSONObject(ConfigParams.BASIC_INFO).toString());
        user.setAccessToken(data.getString(ConfigParams.NET_ACCOUNT_TOKEN));
        user.setRefreshToken(data.getString(ConfigParams.REFRESH_TOKEN));
        return data;
    }

    /** A form POST to the backend stand-in; the body of its answer. */
    public static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Netaccount", TonUser.getInstance(app()).getAccessToken());
        connection.getOutputStream().write(form.getBytes("UTF-8"));
        Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
        return in.hasNext() ? in.next() : "";
    }

    /** The app's singletons outlive one test's application in the same class loader. */
    private static void resetSingletons() {
        for (String name : new String[]{"id.codigo.netconnect.model.singelton.TonUser",
                "id.codigo.netconnect.model.singelton.TonCurrentProgram"}) {
            try {
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType().getName().equals(name)) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
