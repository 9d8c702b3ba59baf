/*
 * Tests on home's card list, built on the Home base class's helpers for opening home, tapping
 * cards, reading titles and the stored cards. The first test taps each card type in turn and
 * checks the screen it opens and the card id it passes. It answers only the vote card, then checks
 * the badge dialogs shown on return and that the server marks each badge seen. The second test
 * checks that cards ending while visible re-sort in place, with the list matching the store's
 * order item by item.
 */
package id.codigo.netconnect.home;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import id.codigo.netconnect.Phone;
import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.helper.realmdb.Help_RealmDB;
import id.codigo.netconnect.model.object.Obj_Notification;
import id.codigo.netconnect.view.activity.card.fyi.ACT_FYI;
import id.codigo.netconnect.view.activity.card.game.ACT_Game;
import id.codigo.netconnect.view.activity.card.qna.ACT_QNA;
import id.codigo.netconnect.view.activity.card.quiz.ACT_Quiz;
import id.codigo.netconnect.view.activity.card.rate.ACT_Rate;
import id.codigo.netconnect.view.activity.card.vote.ACT_Vote;
import id.codigo.netconnect.view.activity.home.ACT_HOME;
import id.codigo.netconnect.view.custome.DialogBadgeEarned;

import static id.codigo.netconnect.Phone.until;
import static id.codigo.netconnect.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Opening a card by its type, and the badges it earned shown when its screen comes back with result 9. */
public class CardsTest extends Home {

    @Test
    public void cardsOpenByTypeAndResultNineShowsEachBadge() throws Exception {
        ACT_HOME home = open();
        // Indexed by card type minus one; type 3 has no screen here and is left out of the taps.
        Class<?>[] screens = {ACT_QNA.class, ACT_Quiz.class, null, ACT_Vote.class, ACT_FYI.class, ACT_Rate.class, ACT_Game.class};
        for (int k : new int[]{4, 1, 2, 5, 6, 7}) {
            Activity card = tap(home, id(k));
            assertEquals(screens[k - 1], card.getClass());
            assertEquals(id(k), card.getIntent().getIntExtra(ConfigParams.NOTIFICATION_ID, 0));
            // Only the vote card is answered; each of the other screens is backed out of
            // unanswered.
            if (k == 4) {
                vote(home, card);
            } else {
                Phone.back(screen(home), card);
            }
        }
    }

    @Test
    public void cardsThatEndWhileHomeShowsMoveDownAndEveryCardStaysInTheList() throws Exception {
        final ACT_HOME home = open();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recCard);
        // a person scrolls to the first card of the last airing: its countdown marks it ended, it
        // moves to the end of the list, and the card that takes its place shows there in turn
        cardAt(home, 7);
        // Passes only when every visible row shows the stored card at its adapter position, and
        // card id(18) is stored as ended. A negative position means a row not yet bound to the
        // adapter, so the poll keeps waiting.
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                List<Obj_Notification> sorted = new Help_RealmDB(home).getListNotification();
                for (int i = 0; i < list.getChildCount(); i++) {
                    int position = list.getChildAdapterPosition(list.getChildAt(i));
                    if (position < 0 || !text(list.getChildAt(i), R.id.tvCardTitle).equals(title(sorted.get(position).getNotification_id()))) {
                        return false;
                    }
                }
                return stored(id(18)).getIs_end();
            }
        }));
        List<String> sorted = new ArrayList<>(), shown = new ArrayList<>();
        for (Obj_Notification card : new Help_RealmDB(home).getListNotification()) {
            sorted.add(title(card.getNotification_id()));
        }
        // Every adapter item, not only the visible ones, must match the stored order, so no card
        // is lost or doubled by the move.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            shown.add(text(cardAt(home, i), R.id.tvCardTitle));
        }
        assertEquals(sorted, shown);
    }

    private void vote(ACT_HOME home, Activity vote) throws Exception {
        // the first vote earns three badges: First Step, Voice Counts, Quest Starter
        item((RecyclerView) vote.findViewById(R.id.rvVote), 0).findViewById(R.id.imgAnswerVote).performClick();
        // Waits until the store records the vote card as answered before going back to home.
        assertTrue(until(answered(id(4))));
        Phone.back(screen(home), vote);
        List<String> shown = new ArrayList<>();
        // Only badge dialogs are counted; any other dialog shown during the test is ignored.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof DialogBadgeEarned) {
                shown.add(((TextView) dialog.findViewById(R.id.tvBadgeTitle)).getText().toString());
                assertEquals("the screen's width", home.getWindow().getDecorView().getWidth(), dialog.getWindow().getDecorView().getWidth());
            }
        }
        assertEquals("[First Step, Voice Counts, Quest Starter]", shown.toString());
        // each shown badge is marked seen on the server
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Splitting on the marker gives one more piece than it has matches, so 4 pieces
                // means three badges are marked seen.
                return Phone.post(ConfigUrl.BADGE_USER, "user_id=1").split("\"_seen\":true").length == 4;
            }
        }));
    }
}
