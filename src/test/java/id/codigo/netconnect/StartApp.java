package id.codigo.netconnect;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: starts the backend stand-in, then the app as a phone does (the launcher
 * intent of the manifest and the connectivity broadcast), and follows the screens it opens,
 * printing each one's name and saving its picture under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Phone.server();
        Intent launcher = Phone.app().getPackageManager().getLaunchIntentForPackage(Phone.app().getPackageName());
        Activity screen = Phone.open(launcher);
        Phone.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        for (int step = 1; screen != null && step <= 10; step++) {
            String name = step + "-" + screen.getClass().getSimpleName();
            System.out.println("screen " + name + ": " + Phone.screenshot(screen, name));
            screen = Phone.waitForNext();
        }
    }
}
