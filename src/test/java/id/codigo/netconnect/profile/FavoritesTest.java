/*
 * Drives the favourite-program screens against a StubServer taken from Phone.server(). Tests pick
 * program cells in the grid and save, then read the favourites back from the server and the push
 * channels registered for this device's Firebase token. signIn first fills the local store read
 * through Help_RealmDB with six programs. cells lays the grid out at a fixed size so its children
 * exist. favorites turns the server's list into a string of active program ids. Tests cover the
 * profile badge after saving, the first-run picker leading to home, the three-program minimum,
 * search, the title count, the server's choice restored on leaving, and the column count.
 */
package id.codigo.netconnect.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import id.codigo.netconnect.Phone;
import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.helper.realmdb.Help_RealmDB;
import id.codigo.netconnect.service.ServiceFavorite;
import id.codigo.netconnect.view.activity.home.ACT_HOME;
import id.codigo.netconnect.view.activity.netaccount.ACT_UserAccountLogin;
import id.codigo.netconnect.view.activity.profile.ACT_EditFavorites;
import id.codigo.netconnect.view.activity.profile.ACT_Profile;
import id.codigo.netconnect.view.activity.register.ACT_RegisterProgram;
import id.codigo.netconnect.view.custome.DialogBadgeEarned;
import stubserver.StubServer;

import static id.codigo.netconnect.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    /**
     * Set afresh in setUp for each test and read to check the push channels under the device
     * token.
     */
    private StubServer server;
    /**
     * Taken once, when the test object is made; the server's channels are looked up under this
     * token.
     */
    private final String token = FirebaseInstanceId.getInstance().getToken();

    @Before
    public void setUp() {
        server = Phone.server();
    }

    /** Signed in with the programs loaded, as the splash screen leaves the phone. */
    private void signIn(String email, String password) throws Exception {
        Phone.signIn(email, password);
        // Starts ServiceFavorite by hand, then waits until the local store lists six programs, the
        // number the grid checks below expect.
        Phone.app().startService(new Intent(Phone.app(), ServiceFavorite.class));
        Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                return new Help_RealmDB(Phone.app()).getListProgram().size() == 6;
            }
        });
    }

    private static String favorites(String userId) throws Exception {
        // Posts user_id to the favourites URL and walks the data.net_account_token array.
        JSONArray list = new JSONObject(Phone.post(ConfigUrl.USERFAVORITE, "user_id=" + userId)).getJSONObject("data").getJSONArray("net_account_token");
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.length(); i++) {
            // Only entries with program_status 1 count. Their ids are joined without separators in
            // server order, so programs 1, 3 and 4 give "134".
            if (list.getJSONObject(i).getInt("program_status") == 1) {
                ids.append(list.getJSONObject(i).getInt("program_id"));
            }
        }
        return ids.toString();
    }

    private static View[] cells(Activity screen) {
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.recProgram);
        // Measures and lays out the grid at 720 by 2000 px by hand, because only laid-out rows
        // become children. Rows beyond that height would not be returned.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 2000);
        View[] cells = new View[grid.getChildCount()];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = grid.getChildAt(i);
        }
        return cells;
    }

    /**
     * Positions are child indexes in the laid-out grid, not program ids. Each tap toggles that
     * cell, as the count falling from 3 to 2 in saveNeedsAtLeastThree shows.
     */
    private static void pick(View[] cells, int... positions) {
        for (int p : positions) {
            cells[p].findViewById(R.id.imgProgram).performClick();
        }
    }

    private static String title(Activity screen) {
        Phone.run(500); // the title is redrawn every 500 ms
        return ((Toolbar) screen.findViewById(R.id.app_bar)).getTitle().toString();
    }

    private static String dialog() {
        // Reads the message view of the most recently shown dialog.
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvDialogMessage);
    }

    @Test
    public void savedFavoritesReplaceTheServersAndTheirBadgePopsUpOnTheProfile() throws Exception {
        signIn("rina@netconnect.test", "Rina1234");
        ActivityController<ACT_Profile> profile = Hand.open(new Intent(Phone.app(), ACT_Profile.class));
        // This account starts with no favourites, so the profile row reads 0.
        Phone.tap(profile.get(), "Favorite Programs (0)");
        // Opens the screen the profile started for a result, with the profile paused behind it.
        final Activity edit = Hand.child(profile);
        assertEquals("Favorite Programs (0)", title(edit));
        // Cells 0, 2 and 3 come back from the server as "134" below, so cell positions follow
        // program ids starting at 1.
        pick(cells(edit), 0, 2, 3);
        assertEquals("Favorite Programs (3)", title(edit));
        Phone.tap(edit, "Save");
        // The wait ends once the edit screen has set result code 9.
        Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(edit).getResultCode() == 9;
            }
        });
        assertEquals("Now you'll always be up to date", dialog());
        assertEquals("134", favorites("2"));
        Phone.run(3000); // the screen closes 3 s after its dialog
        Phone.back(profile, edit);

        // The badge popup must appear back on the profile: the latest dialog is a showing
        // DialogBadgeEarned titled "Fan Club", and the profile row reads 3.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogBadgeEarned);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Fan Club", text(popup.getWindow().getDecorView(), R.id.tvBadgeTitle));
        assertEquals("Favorite Programs (3)", text(profile.get().getWindow().getDecorView(), R.id.tvFavorite));
    }

    @Test
    public void onceSavedTheScreenClosesWithThePushChannelsOfTheSavedFavourites() throws Exception {
        signIn("demo@netconnect.test", "Demo1234");
        final Activity edit = Hand.open(new Intent(Phone.app(), ACT_EditFavorites.class)).get();
        // Select All followed by Unselect All clears the account's starting favourites, so only
        // the four picked cells stay selected.
        Phone.tap(edit, "Select All");
        Phone.tap(edit, "Unselect All");
        pick(cells(edit), 1, 3, 4, 5);
        Phone.tap(edit, "Save");
        Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(edit).getResultCode() == 9;
            }
        });
        Phone.run(3000);
        assertTrue(edit.isFinishing());
        // Cells 1, 3, 4 and 5 come back as programs 2, 4, 5 and 6.
        assertEquals("2456", favorites("1"));
        Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                // A TreeSet sorts the channel names, so the check does not depend on the order the
                // server keeps them in.
                return new java.util.TreeSet<>(server.channels(token)).toString().equals("[PROGRAM_2, PROGRAM_4, PROGRAM_5, PROGRAM_6]");
            }
        });
    }

    @Test
    public void firstRunPickerSavesAtLeastThreeThenHomeAndNotAgainOnceHomeWasReached() throws Exception {
        Intent next = login();
        // This sign-in must lead to the program picker, not home.
        assertEquals(ACT_RegisterProgram.class.getName(), next.getComponent().getClassName());
        final Activity picker = Hand.open(next).get();
        // Three picks, the minimum, saved as programs 2, 5 and 6.
        pick(cells(picker), 1, 4, 5);
        Phone.tap(picker, "Save");
        Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(picker).getResultCode() == 9;
            }
        });
        Phone.run(3000); // the screen closes 3 s after its dialog
        assertTrue(picker.isFinishing());
        assertEquals("256", favorites("2"));
        // After saving, the picker must have started home.
        Intent home = shadowOf(Phone.app()).getNextStartedActivity();
        assertEquals(ACT_HOME.class.getName(), home.getComponent().getClassName());

        ShadowChoreographer.setPaused(true); // home's animations run only as the clock moves
        Hand.open(home);
        // After home has been opened, a second login must lead straight to home instead of the
        // picker.
        assertEquals(ACT_HOME.class.getName(), login().getComponent().getClassName());
    }

    /** Rina signs in on the login screen; the screen that opens after it. */
    private static Intent login() throws Exception {
        ActivityController<Activity> login = Hand.open(new Intent(Phone.app(), ACT_UserAccountLogin.class));
        ((EditText) login.get().findViewById(R.id.etLoginEmail)).setText("rina@netconnect.test");
        ((EditText) login.get().findViewById(R.id.etLoginPass)).setText("Rina1234");
        Phone.tap(login.get(), "Sign In");
        // The one-element array lets the Callable hand back the Intent it found; polling stops at
        // the first activity the app starts.
        final Intent[] next = new Intent[1];
        Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                Phone.run(100); // login looks for the programs every 1.5 s
                return (next[0] = shadowOf(Phone.app()).getNextStartedActivity()) != null;
            }
        });
        return next[0];
    }

    @Test
    public void saveNeedsAtLeastThree() throws Exception {
        signIn("demo@netconnect.test", "Demo1234");
        Activity edit = Hand.open(new Intent(Phone.app(), ACT_EditFavorites.class)).get();
        // The account starts with three favourites. Toggling cell 0 leaves two, so Save must
        // refuse with the minimum-three message.
        pick(cells(edit), 0);
        assertEquals("Favorite Programs (2)", title(edit));
        Phone.tap(edit, "Save");
        assertEquals("Pick at least 3 favorite programs", dialog());
        Phone.run(500);
        // After the refusal the server still holds programs 1, 2 and 3, and the screen stays open.
        assertEquals("123", favorites("1"));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void searchFindsProgramsByNameWhateverTheCase() throws Exception {
        signIn("demo@netconnect.test", "Demo1234");
        Activity edit = Hand.open(new Intent(Phone.app(), ACT_EditFavorites.class)).get();
        SearchView search = (SearchView) edit.findViewById(R.id.svProgram);
        // Matching ignores case: "nEWs" finds one program, "m" finds three, and an empty query
        // brings back all six.
        search.setQuery("nEWs", false);
        View[] found = cells(edit);
        assertEquals(1, found.length);
        assertEquals("Evening News", text(found[0], R.id.tvProgramName));
        search.setQuery("m", false);
        assertEquals(3, cells(edit).length);
        search.setQuery("", false);
        assertEquals(6, cells(edit).length);
    }

    @Test
    public void selectionCountsInTheTitleAndLeavingRestoresTheServersChoice() throws Exception {
        signIn("demo@netconnect.test", "Demo1234");
        // Waits for the server to hold three channels for this token before opening, so later
        // changes to the set come from this screen.
        Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                return server.channels(token).size() == 3;
            }
        });
        ActivityController<ACT_EditFavorites> screen = Hand.open(new Intent(Phone.app(), ACT_EditFavorites.class));
        Activity edit = screen.get();
        assertEquals("Favorite Programs (3)", title(edit));
        // Unpicking cell 0 must drop PROGRAM_1 from the push channels at once, without Save.
        pick(cells(edit), 0);
        Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                return !server.channels(token).contains("PROGRAM_1");
            }
        });
        // The title follows the selection: 6 after Select All and 0 after Unselect All, with the
        // button label back to Select All.
        Phone.tap(edit, "Select All");
        assertEquals("Favorite Programs (6)", title(edit));
        Phone.tap(edit, "Unselect All");
        assertEquals("Favorite Programs (0)", title(edit));
        assertEquals("Select All", text(edit.getWindow().getDecorView(), R.id.btnSelect));

        // Leaving without Save: after back and the full teardown, the store must again hold three
        // favourites and PROGRAM_1 must be registered again.
        edit.onBackPressed();
        screen.pause().stop().destroy();
        Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                return new Help_RealmDB(Phone.app()).getListProgramFavorite(true).size() == 3
                        && server.channels(token).contains("PROGRAM_1");
            }
        });
        // PROGRAM_1 was added back last, so it comes last in the channel list.
        assertEquals("[PROGRAM_2, PROGRAM_3, PROGRAM_1]", server.channels(token).toString());
        assertEquals("Favorite Programs (0)", title(edit)); // the closed screen reads the store no more
    }

    @Test
    public void gridHasThreeColumnsAndTwoOnNarrowScreens() throws Exception {
        signIn("demo@netconnect.test", "Demo1234");
        Activity narrow = Hand.open(new Intent(Phone.app(), ACT_EditFavorites.class)).get(); // 320 px wide
        // The default screen gets two columns; after the qualifiers switch to w600dp-h1000dp, a
        // newly opened screen gets three.
        assertEquals(2, ((GridLayoutManager) ((RecyclerView) narrow.findViewById(R.id.recProgram)).getLayoutManager()).getSpanCount());
        RuntimeEnvironment.setQualifiers("w600dp-h1000dp");
        Activity wide = Hand.open(new Intent(Phone.app(), ACT_EditFavorites.class)).get();
        assertEquals(3, ((GridLayoutManager) ((RecyclerView) wide.findViewById(R.id.recProgram)).getLayoutManager()).getSpanCount());
    }
}
