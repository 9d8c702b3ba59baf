/*
 * Tests of the work tour screen: its explanation dialog and permission requests, paging with Next
 * and Skip, routing of a signed-in user, and the privacy and terms dialogs. The helpers work
 * together. tour() opens the screen, ok() presses an alert's positive button, and answer() plays
 * the system's reply to the last permission request. page() reads which ViewPager page is shown,
 * numbered 0 to 5. Grants made through the shadow application persist within a test, so later
 * permission checks see them.
 */
package id.codigo.netconnect.account;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import id.codigo.netconnect.Phone;
import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigShared;
import id.codigo.netconnect.helper.SharedPreferenceService;
import id.codigo.netconnect.view.activity.home.ACT_HOME;
import id.codigo.netconnect.view.activity.netaccount.ACT_UserAccountLogin;
import id.codigo.netconnect.view.activity.register.ACT_RegisterProgram;
import id.codigo.netconnect.view.activity.worktour.ACT_WorkTour;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tour, its permission flow and the routing of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class TourTest {
    /**
     * The three permissions the tour asks for. The routing test grants all of them up front, so no
     * request is made.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE, CAMERA = Manifest.permission.CAMERA,
            ACCOUNTS = Manifest.permission.GET_ACCOUNTS;
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED, DENIED = PackageManager.PERMISSION_DENIED;

    @Before
    public void setUp() {
        Phone.server();
    }

    private static ACT_WorkTour tour() {
        return Hand.open(ACT_WorkTour.class);
    }

    /**
     * The tour's pages live in the ViewPager with id container; 5 is the last one, which holds the
     * sign-in page.
     */
    private static int page(ACT_WorkTour tour) {
        return ((ViewPager) tour.findViewById(R.id.container)).getCurrentItem();
    }

    /** The system's answer to the last permission request: grants what the user allowed. */
    private static void answer(ACT_WorkTour tour, int... results) {
        // Each results[i] pairs with requestedPermissions[i], so the results must be given in the
        // request's order. Fewer results than permissions is allowed (a single DENIED for a
        // one-permission request); more would run past the array. Grants are applied to the shadow
        // app before the callback, so checks made inside it already see them.
        ShadowActivity.PermissionsRequest request = shadowOf(tour).getLastRequestedPermission();
        for (int i = 0; i < results.length; i++) {
            if (results[i] == GRANTED) {
                shadowOf(Phone.app()).grantPermissions(request.requestedPermissions[i]);
            }
        }
        tour.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static void ok(AlertDialog dialog) {
        // button1 is the platform id of an alert's positive button.
        Phone.tap(dialog, android.R.id.button1);
    }

    @Test
    public void newUserWalksTheTourToSignIn() {
        ACT_WorkTour tour = tour();
        // The explanation dialog comes before the system request; accepting it issues the request
        // answered next.
        ok(ShadowAlertDialog.getLatestAlertDialog());
        answer(tour, GRANTED, GRANTED, GRANTED);
        // Each Next moves one page: the page is checked as 0, 1, 2, 3, 4 before each tap and is 5
        // after the last one.
        for (int i = 0; i < 5; i++) {
            assertEquals(i, page(tour));
            Phone.tap(tour, "Next");
        }
        assertEquals(5, page(tour));
        assertEquals(View.GONE, tour.findViewById(R.id.btnWorkTourNext).getVisibility());
        Phone.tap(tour, "Sign In");
        Hand.started(ACT_UserAccountLogin.class);
        assertTrue(tour.isFinishing());
    }

    @Test
    public void skipAndAReturningInstallOpenOnTheLoginPage() {
        ACT_WorkTour tour = tour();
        Phone.tap(tour, "Skip");
        assertEquals(5, page(tour));
        assertEquals(View.GONE, tour.findViewById(R.id.btnWorkTourSkip).getVisibility());

        // With shared_frist_apps saved as true, a new tour opens straight on page 5 with Next
        // hidden.
        new SharedPreferenceService(Phone.app()).saveBoolean(ConfigShared.shared_frist_apps, true);
        tour = tour();
        assertEquals(5, page(tour));
        assertEquals(View.GONE, tour.findViewById(R.id.btnWorkTourNext).getVisibility());
    }

    @Test
    public void refusedPermissionsAreAskedAgainOrSentToSettings() {
        ACT_WorkTour tour = tour();
        ok(ShadowAlertDialog.getLatestAlertDialog());
        // The tour issues its permission request under code 124.
        assertEquals(124, shadowOf(tour).getLastRequestedPermission().requestCode);
        // refused once: the request dialog again, for what is still missing
        shadowOf(Phone.app().getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        answer(tour, GRANTED, DENIED, GRANTED);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Premission Requests", shadowOf(again).getTitle().toString());
        ok(again);
        // Only the permission still missing is asked again; the two granted ones are left out.
        assertArrayEquals(new String[]{CAMERA}, shadowOf(tour).getLastRequestedPermission().requestedPermissions);
        // refused for good: the settings dialog names that permission
        shadowOf(Phone.app().getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        answer(tour, DENIED);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You need to allow access permission CAMERA in permission setting", shadowOf(settings).getMessage().toString());
        ok(settings);
        // Accepting the settings dialog triggers one more request. Refusing it again sends the
        // user to this app's details page in the system settings.
        answer(tour, DENIED);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(tour).getNextStartedActivity().getAction());
    }

    @Test
    public void aLoggedInUserIsRoutedByTheFirstRunFlag() throws Exception {
        Hand.signIn();
        shadowOf(Phone.app()).grantPermissions(STORAGE, CAMERA, ACCOUNTS);
        // Signed in with every permission already granted, the tour finishes at once and starts
        // the program registration screen. With the flag saved as false, it starts home instead.
        assertTrue(tour().isFinishing());
        Hand.started(ACT_RegisterProgram.class);
        new SharedPreferenceService(Phone.app()).saveBoolean(ConfigShared.shared_frist_apps, false);
        tour();
        Hand.started(ACT_HOME.class);
    }

    @Test
    public void aLoggedInUserWhoAllowsThePermissionsGoesOn() throws Exception {
        Hand.signIn();
        ACT_WorkTour tour = tour();
        ok(ShadowAlertDialog.getLatestAlertDialog());
        answer(tour, GRANTED, GRANTED, GRANTED);
        Hand.started(ACT_RegisterProgram.class);
        assertTrue(tour.isFinishing());
    }

    @Test
    public void privacyPolicyAndTermsShowTheirPages() {
        ACT_WorkTour tour = tour();
        Phone.tap(tour, "Skip");
        Phone.tap(tour, "Privacy Policy");
        Dialog about = ShadowDialog.getLatestDialog();
        Phone.see(about, R.id.tvAbout, "We keep your name");
        // The page's text has loaded, so the dialog's progress bar is hidden.
        assertEquals(View.GONE, about.findViewById(R.id.progressBar2).getVisibility());
        Phone.tap(tour, "Terms of Service");
        Phone.see(ShadowDialog.getLatestDialog(), R.id.tvAbout, "Be kind");
    }
}
