package id.codigo.netconnect.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import id.codigo.netconnect.Phone;
import id.codigo.netconnect.R;
import id.codigo.netconnect.model.singelton.TonTime;
import id.codigo.netconnect.service.ServiceTime;
import id.codigo.netconnect.view.activity.home.ACT_HOME;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Scratch {
    @Before
    public void setUp() throws Exception {
        Phone.server();
        Phone.signIn("demo@netconnect.test", "Demo1234");
        Phone.app().startService(new Intent(Phone.app(), ServiceTime.class));
        Phone.waitFor(new Callable<Boolean>() { public Boolean call() { return TonTime.getInstance().getDateMiliSecond() > 0; } });
    }

    static void dump(View v, String ind) {
        String s = ind + v.getClass().getSimpleName() + " id=" + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-") + " vis=" + v.getVisibility();
        if (v instanceof TextView) s += " text=" + ((TextView) v).getText();
        System.out.println(s);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void explore() throws Exception {
        final Activity home = Phone.open(new Intent(Phone.app(), ACT_HOME.class));
        final RecyclerView rv = (RecyclerView) home.findViewById(R.id.recCard);
        Phone.waitFor(new Callable<Boolean>() { public Boolean call() { return rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0; } });
        Phone.settle(3000);
        System.out.println("COUNT " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount());
        dump(home.getWindow().getDecorView(), "");
        System.out.println("DIALOG " + ShadowDialog.getLatestDialog());
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
    }
}
