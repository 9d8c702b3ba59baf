package id.codigo.netconnect.account;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import id.codigo.netconnect.Phone;
import id.codigo.netconnect.view.activity.worktour.ACT_SplashScreen;
import id.codigo.netconnect.view.activity.worktour.ACT_WorkTour;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LaunchGateTest {

    @Before
    public void setUp() {
        Phone.server();
    }

    @Test
    public void newInstallGoesToTheTour() {
        Phone.open(new Intent(Phone.app(), ACT_SplashScreen.class));
        Phone.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Activity next = Phone.waitForNext();
        assertEquals(ACT_WorkTour.class, next.getClass());
    }
}
