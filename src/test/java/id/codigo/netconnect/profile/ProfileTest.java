/*
 * Drives the profile screen against the StubServer and compares what it shows with the server's
 * own replies. profile(intent) opens a screen through Hand and waits until the badge count no
 * longer reads Loading, so each test starts from loaded data. The first test reaches the profile
 * from home and checks the user fields, points, badges, the collapsing header, a refresh on resume
 * and one analytics event per tapped row. The second verifies a phone number on a child screen and
 * checks the badge popup on returning. The third opens each HTML page and checks its title and
 * text.
 */
package id.codigo.netconnect.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import id.codigo.netconnect.Phone;
import id.codigo.netconnect.R;
import id.codigo.netconnect.application.NetConnectApp;
import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.view.activity.home.ACT_HOME;
import id.codigo.netconnect.view.activity.profile.ACT_Profile;
import id.codigo.netconnect.view.custome.DialogBadgeEarned;
import stubserver.StubServer;

import static id.codigo.netconnect.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Set afresh in setUp for each test; used to read the last SMS code sent.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Phone.server();
    }

    private static ActivityController<ACT_Profile> profile(Intent intent) throws Exception {
        final ActivityController<ACT_Profile> profile = Hand.open(intent);
        Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                // Loading is the badge count's text until the server's reply has been shown.
                return !text(profile.get().getWindow().getDecorView(), R.id.tvBadgeCount).equals("Loading");
            }
        });
        return profile;
    }

    private static ActivityController<ACT_Profile> profile() throws Exception {
        // Opens the profile directly, without going through home.
        return profile(new Intent(Phone.app(), ACT_Profile.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Test
    public void profileShowsTheServerRecordRefreshesOnResumeAndTracksEachTap() throws Exception {
        Phone.signIn("rina@netconnect.test", "Rina1234");
        ShadowChoreographer.setPaused(true); // home's animations run only as the clock moves
        ActivityController<ACT_HOME> home = Hand.open(new Intent(Phone.app(), ACT_HOME.class));
        Phone.run(200); // the action bar's menu is built on a frame
        ((View) home.get().findViewById(R.id.imgProfile).getParent()).performClick();
        home.pause().stop();
        // The profile is built from the intent that home actually started.
        ActivityController<ACT_Profile> screen = profile(shadowOf(Phone.app()).getNextStartedActivity());
        ACT_Profile profile = screen.get();
        final View root = profile.getWindow().getDecorView();
        Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                return !text(root, R.id.tvPointCount).equals("Loading") // and the avatar, loaded by Picasso
                        && ((ImageView) root.findViewById(R.id.imgProfile)).getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
            }
        });
        assertEquals("Rina Putri", text(root, R.id.tvUsername));
        assertEquals("rina@netconnect.test", text(root, R.id.tvEmail));
        // With no phone verified, the number view is gone and the status reads "Not verified",
        // padded with two spaces on each side.
        assertEquals(View.GONE, root.findViewById(R.id.tvPhoneNumber).getVisibility());
        assertEquals("  Not verified  ", text(root, R.id.tvPhone));
        // Points and badge counts are compared with the server's own replies for user 2, and the
        // points must not read 0.
        JSONObject points = new JSONObject(Phone.post(ConfigUrl.GLOBAL_POINT, "user_id=2")).getJSONArray("data").getJSONObject(0);
        assertNotEquals("0", text(root, R.id.tvPointCount));
        assertEquals(points.getString("total_point"), text(root, R.id.tvPointCount));
        JSONObject badges = new JSONObject(Phone.post(ConfigUrl.BADGE_USER, "user_id=2")).getJSONObject("data");
        assertEquals(badges.getJSONObject("summaryInfoBadge").getString("earned"), text(root, R.id.tvBadgeCount));

        AppBarLayout bar = (AppBarLayout) profile.findViewById(R.id.appBar);
        View header = profile.findViewById(R.id.toolbar_header_view);
        // The toolbar header stays hidden while the app bar is expanded. Collapsing it without
        // animation and running 100 ms shows the name and email, and expanding it hides them
        // again.
        assertEquals(View.GONE, header.getVisibility());
        bar.setExpanded(false, false);
        Phone.run(100);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals("Rina Putri", ((TextView) ((ViewGroup) header).getChildAt(0)).getText().toString());
        assertEquals("rina@netconnect.test", ((TextView) ((ViewGroup) header).getChildAt(1)).getText().toString());
        bar.setExpanded(true, false);
        Phone.run(100);
        assertEquals(View.GONE, header.getVisibility());

        // Changes the name on the server directly; pausing and resuming must fetch it again and
        // show the new name.
        Phone.post(ConfigUrl.USERUPDATEINFO, "user_id=2&user_fullname=Rina+Putri+Ayu&user_gender=1&user_birth_date=12-07-1995");
        screen.pause().resume();
        Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                return text(root, R.id.tvUsername).equals("Rina Putri Ayu");
            }
        });

        Tracker tracker = ((NetConnectApp) Phone.app()).getDefaultTracker();
        // Earlier hits are cleared so only the taps below are counted.
        tracker.hits.clear();
        // Nine rows are tapped. Each must send one Setting event with a label of its own, so the
        // hit count and the distinct-label count both equal 9.
        for (String label : new String[]{"Favorite Programs (0)", "Edit Profile", "Change Email", "Change Password", "Phone ",
                "Privacy Policy", "Terms of Use", "FAQ", "About"}) {
            Phone.tap(profile, label);
        }
        Set<String> labels = new HashSet<>();
        for (Map<String, String> hit : tracker.hits) {
            assertEquals("Setting", hit.get("&ec"));
            labels.add(hit.get("&el"));
        }
        assertEquals(9, tracker.hits.size());
        assertEquals(9, labels.size()); // one event of its own per tap
    }

    @Test
    public void badgesEarnedOnAnAccountScreenPopUpBackOnTheProfile() throws Exception {
        Phone.signIn("demo@netconnect.test", "Demo1234");
        ActivityController<ACT_Profile> profile = profile();
        View root = profile.get().getWindow().getDecorView();
        // Before verification the number view is hidden.
        assertEquals(View.GONE, root.findViewById(R.id.tvPhoneNumber).getVisibility());

        Phone.tap(profile.get(), "Phone ");
        Activity phone = Hand.child(profile);
        ((EditText) phone.findViewById(R.id.etEditPhone)).setText("081234567890");
        phone.findViewById(R.id.btnChangesPass).performClick();
        Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog().findViewById(R.id.etSmsCode) != null;
            }
        });
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etSmsCode)).setText(server.lastSms("1"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        Phone.run(500);
        Phone.run(3500); // the screen closes after its message
        Phone.back(profile, phone);

        // Back on the profile, the Verified badge pops up and the number shows with 62 in place of
        // its leading 0: 081234567890 becomes 6281234567890.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogBadgeEarned);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Verified", text(popup.getWindow().getDecorView(), R.id.tvBadgeTitle));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tvPhoneNumber).getVisibility());
        assertEquals("6281234567890", text(root, R.id.tvPhoneNumber));
        assertEquals("  Verified  ", text(root, R.id.tvPhone));
    }

    @Test
    public void eachPageShowsItsHtmlUnderItsTitle() throws Exception {
        Phone.signIn("demo@netconnect.test", "Demo1234");
        ActivityController<ACT_Profile> profile = profile();
        // Each pair holds a row label and the start of the text its page must show: the title, a
        // blank line, then the page's opening words.
        String[][] pages = {{"Privacy Policy", "Privacy Policy\n\nWe keep"}, {"Terms of Use", "Terms of Use\n\nBe kind"},
                {"FAQ", "FAQ\n\nHow do I earn points?"}, {"About", "About\n\nNetConnect lets"}};
        for (String[] page : pages) {
            Phone.tap(profile.get(), page[0]);
            final Activity about = Hand.child(profile);
            // A page is ready once its progress bar is gone.
            Phone.until(new Callable<Boolean>() {
                public Boolean call() {
                    return about.findViewById(R.id.progressBar).getVisibility() == View.GONE;
                }
            });
            assertEquals(page[0], ((AppCompatActivity) about).getSupportActionBar().getTitle());
            assertTrue(text(about.getWindow().getDecorView(), R.id.tvAbout), text(about.getWindow().getDecorView(), R.id.tvAbout).startsWith(page[1]));
            // Finishes the page and returns to the profile so the next row can be tapped there.
            about.finish();
            Phone.back(profile, about);
        }
    }
}
