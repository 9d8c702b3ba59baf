/*
 * Checks the home screen's behaviour through the shared Home steps: the program image, the demo
 * overlay, the ad dialog and the loading overlay, the card list and its ordering, the type filter,
 * the menu and the quest topic subscriptions. Answers are posted straight to the stub server, as
 * another device would post them, and then picked up through a pull, the end-of-program load or
 * the resume timer. The server clock lives in the TonTime singleton, which is shared across tests,
 * so any shift made to it is undone in a finally block.
 */
package id.codigo.netconnect.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import id.codigo.netconnect.Phone;
import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.helper.SharedPreferenceService;
import id.codigo.netconnect.helper.realmdb.Help_RealmDB;
import id.codigo.netconnect.model.object.Obj_Notification;
import id.codigo.netconnect.model.singelton.TonCurrentProgram;
import id.codigo.netconnect.model.singelton.TonTime;
import id.codigo.netconnect.view.activity.card.shake.ACT_Shake;
import id.codigo.netconnect.view.activity.home.ACT_HOME;
import id.codigo.netconnect.view.activity.profile.ACT_Profile;
import id.codigo.netconnect.view.activity.quest.ACT_QuestList;
import io.realm.RealmList;

import static id.codigo.netconnect.Phone.until;
import static id.codigo.netconnect.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: program, overlays, ad, current activities, cards, filter, menu, quest channels. */
public class HomeScreenTest extends Home {

    /**
     * For an ImageView, visibility alone is not enough: it counts as shown only once a
     * BitmapDrawable has been set, meaning a loaded bitmap is in it.
     */
    private static Callable<Boolean> shows(final View view, final int visibility) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return view.getVisibility() == visibility
                        && (!(view instanceof ImageView) || ((ImageView) view).getDrawable() instanceof BitmapDrawable);
            }
        };
    }

    @Test
    public void homeShowsProgramLoadingDemoAndAd() throws Exception {
        // Uses start rather than open so the demo overlay is checked before any card has loaded.
        ACT_HOME home = start("demo@netconnect.test", "Demo1234");
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlDemo).getVisibility());
        assertTrue(until(shows(home.findViewById(R.id.imgProgram), View.VISIBLE)));
        assertTrue(until(shows(home.findViewById(R.id.imgCardHome), View.VISIBLE)));
        // Waits until the newest dialog is showing and its image holds a loaded bitmap.
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Dialog ad = ShadowDialog.getLatestDialog();
                return ad != null && ad.isShowing() && shows(ad.findViewById(R.id.imgAds), View.VISIBLE).call();
            }
        }));
        Dialog ad = ShadowDialog.getLatestDialog();
        ad.findViewById(R.id.imgDialogClose).performClick();
        assertFalse(ad.isShowing());
        // the loading overlay shows while a pull loads
        pull(home);
        // Checked right after the pull, before the looper runs the load that hides the overlay
        // again.
        assertEquals(View.VISIBLE, home.findViewById(R.id.trLoading).getVisibility());
        assertTrue(until(shows(home.findViewById(R.id.trLoading), View.GONE)));
        // the demo plays twice (3 x 500 ms a round) and goes
        assertTrue(until(shows(home.findViewById(R.id.rlDemo), View.GONE)));
    }

    @Test
    public void currentActivitiesLoadOnResumeOnPullAndByTimer() throws Exception {
        ACT_HOME home = open();
        assertEquals(13, new Help_RealmDB(home).getListNotification().size());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvFilterHome).getVisibility());
        // Once cards have loaded, the container three levels above imgCardHome is invisible.
        assertEquals(View.INVISIBLE, ((View) home.findViewById(R.id.imgCardHome).getParent().getParent().getParent()).getVisibility());
        // answers given on another device show after a pull, and after the program's end time
        Phone.post(ConfigUrl.FYI, "user_id=1&notification_id=" + id(5));
        // The FYI answer exists only on the server, so only the pull can set it in the local
        // store.
        pull(home);
        assertTrue(until(answered(id(5))));
        Phone.post(ConfigUrl.VOTE, "user_id=1&vote_id=" + id(4) + "&vote_list_id=1&notification_id=" + id(4));
        // The shift that moves server time 60 s past the program's end; for example, with the end
        // 600000 ms ahead the shift is 660000 ms. The finally block passes the negative of the
        // same amount, so the setter is used here as a shift.
        long pastEnd = TonCurrentProgram.getInstance(home).getTo_schedule_time_date() - TonTime.getInstance().getDateMiliSecond() + 60000;
        TonTime.getInstance().setDateMiliSecond(pastEnd);
        try {
            // No pull comes before this: the vote answer arrives through the load that is set off
            // once the program's end time has passed.
            assertTrue(until(answered(id(4))));
            // behind another screen home polls no more (its timer fires every 5 s); back in front it loads again
            screen(home).pause();
            Phone.run(1000); // a tick already queued sets off its load, which lands
            assertTrue(until(shows(home.findViewById(R.id.trLoading), View.GONE)));
            Phone.post(ConfigUrl.QUIZ, "user_id=1&notification_id=" + id(2) + "&respond_id=1");
            // Runs the looper in 100 ms steps for 7 s of wall time, which is longer than the 5 s
            // timer period, so a tick would have fired if home still polled.
            for (long end = System.currentTimeMillis() + 7000; System.currentTimeMillis() < end; ) {
                Phone.run(100);
            }
            // The quiz answer posted to the server must not have reached the store while home was
            // paused.
            assertFalse(answered(id(2)).call());
            screen(home).resume();
            assertTrue(until(answered(id(2))));
        } finally {
            // The shift is undone even when an assertion fails, since later tests read the same
            // TonTime instance.
            TonTime.getInstance().setDateMiliSecond(-pastEnd);
        }
    }

    @Test
    public void cardsShowTypePointsTitleQuestAndCountdown() throws Exception {
        ACT_HOME home = open();
        final View quiz = card(home, id(2));
        assertEquals("QUIZ", text(quiz, R.id.tvCardType));
        assertEquals("+20", text(quiz, R.id.tvCardPoint));
        assertEquals("Quiz and Vote Quest", text(quiz, R.id.tvCardQuestTitle));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.trQuest).getVisibility());
        // the countdown, once its first tick shows: minutes and seconds to the end of the program's airing, by the server's time
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return text(quiz, R.id.tvCardTime).contains(":");
            }
        }));
        String[] left = text(quiz, R.id.tvCardTime).split(":");
        // Seconds left equal the program's end minus the server's now, divided by 1000. For
        // example, 754000 ms gives 754 s, which is shown as 12:34, and 12 × 60 + 34 = 754. A delta
        // of 3 allows for ticks between the read and this computation.
        long seconds = (TonCurrentProgram.getInstance(home).getTo_schedule_time_date() - TonTime.getInstance().getDateMiliSecond()) / 1000;
        assertEquals(seconds, Integer.parseInt(left[0]) * 60 + Integer.parseInt(left[1]), 3);
        assertEquals(View.VISIBLE, card(home, id(7)).findViewById(R.id.btnPlayGame).getVisibility());
        // each type's label can be read on its shape, and the shapes tell the types apart
        Set<Integer> shapes = new HashSet<>();
        // Six card types are checked here, each looked up by its own card id.
        for (int type : new int[]{1, 2, 4, 5, 6, 7}) {
            TextView label = (TextView) card(home, id(type)).findViewById(R.id.tvCardType);
            int shape = ((GradientDrawable) label.getBackground()).getColor().getDefaultColor();
            // 4.5 is the WCAG minimum for small text, compared against the label's solid shape
            // colour.
            assertTrue(label.getText() + " can't be read", contrast(label.getCurrentTextColor(), shape) >= 4.5);
            shapes.add(shape);
        }
        // Six distinct colours, so no two of the checked types share a shape colour.
        assertEquals(6, shapes.size());
    }

    /** The contrast of two colours as WCAG counts it (small text needs 4.5). */
    private static double contrast(int a, int b) {
        // Color.luminance gives relative luminance from 0 to 1, and the 0.05 is WCAG's offset. For
        // example, white gives 1.05 and black gives 0.05, a ratio of 21.
        double la = Color.luminance(a) + 0.05, lb = Color.luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }

    @Test
    public void cardsSortUnansweredFirstThenOpenBeforeEndedAndEndedShowZero() throws Exception {
        ACT_HOME home = open();
        Phone.post(ConfigUrl.QUIZ, "user_id=1&notification_id=" + id(2) + "&respond_id=1");
        pull(home);
        assertTrue(until(answered(id(2))));
        filter(home, R.id.tvFilterQuiz);
        // Expected quiz order: the unanswered image quiz, then the ended quiz (2 + 10), then the
        // quiz just answered on the server.
        int[] order = {id(3), id(12), id(2)};
        for (int i = 0; i < 3; i++) {
            assertEquals(title(order[i]), text(cardAt(home, i), R.id.tvCardTitle));
        }
        final View ended = cardAt(home, 1);
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                // The ended card's countdown reads 00:00 and its stored is_end flag is set.
                return text(ended, R.id.tvCardTime).equals("00:00") && stored(id(12)).getIs_end();
            }
        }));
    }

    @Test
    public void filterShowsOnlyTheChosenTypeAndAllShowsAll() throws Exception {
        ACT_HOME home = open();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recCard);
        filter(home, R.id.tvFilterQuiz);
        // The quiz filter keeps three cards: quiz, image quiz and ended quiz.
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("QUIZ", text(cardAt(home, i), R.id.tvCardType));
        }
        home.findViewById(R.id.tvFilterHome).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        // The dot marks the filter that is currently active.
        assertEquals(View.VISIBLE, filter.findViewById(R.id.imgDotQuiz).getVisibility());
        filter.findViewById(R.id.tvFilterAll).performClick();
        assertFalse(filter.isShowing());
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void filterDisablesTypesWithNoCards() throws Exception {
        ACT_HOME home = open();
        RealmList<Obj_Notification> kept = new RealmList<>();
        for (Obj_Notification n : new Help_RealmDB(home).getListNotification()) {
            // Keeps every stored card except those of type 8. The store is then cleared and
            // rewritten, so the dialog sees no card of that type.
            if (n.getType_id() != 8) {
                kept.add(n);
            }
        }
        new Help_RealmDB(home).clearNotification();
        new Help_RealmDB(home).saveDataAll(kept);
        home.findViewById(R.id.tvFilterHome).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        // With no type 8 card left, only the game entry is disabled.
        assertFalse(filter.findViewById(R.id.tvFilterGame).isEnabled());
        for (int id : new int[]{R.id.tvFilterAll, R.id.tvFilterQnA, R.id.tvFilterQuiz, R.id.tvFilterVote, R.id.tvFilterFyi, R.id.tvFilterRate}) {
            assertTrue(filter.findViewById(id).isEnabled());
        }
    }

    @Test
    public void menuShowsQuestCountAndOpensQuestsAndProfile() throws Exception {
        final ACT_HOME home = open();
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) home.findViewById(R.id.tvQuestCount)).getText().toString().equals("2");
            }
        }));
        home.findViewById(R.id.menugamification).performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // profile screen.
        assertEquals(ACT_QuestList.class.getName(), shadowOf(Phone.app()).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.menuProfile).performClick();
        assertEquals(ACT_Profile.class.getName(), shadowOf(Phone.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void questChannelsFollowTheUsersQuestSettings() throws Exception {
        ACT_HOME home = open();
        // The stub server keys its topic subscriptions by this device token.
        final String token = FirebaseInstanceId.getInstance().getToken();
        assertTrue(until(channels(token, "QUEST_1", "QUEST_2", "QUEST_3", "QUEST_4")));
        // Turning off the setting stored under "2" must drop QUEST_2 from the subscriptions after
        // the next pull.
        new SharedPreferenceService(home).saveBoolean("2", false);
        pull(home);
        assertTrue(until(channels(token, "QUEST_1", "QUEST_3", "QUEST_4")));
    }

    private Callable<Boolean> channels(final String token, final String... expected) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Compares as sets, so neither order nor duplicate subscriptions matter.
                return server.channels(token).equals(new HashSet<>(Arrays.asList(expected)));
            }
        };
    }

    @Test
    public void shakeScreenIsDeclaredAndShowsItsLayout() {
        Intent intent = new Intent(Phone.app(), ACT_Shake.class);
        // A non-null result means the manifest declares the shake screen.
        assertTrue(Phone.app().getPackageManager().resolveActivity(intent, 0) != null);
        // Exactly one child under content means the screen set its layout.
        assertEquals(1, ((ViewGroup) Phone.open(intent).findViewById(android.R.id.content)).getChildCount());
    }
}
