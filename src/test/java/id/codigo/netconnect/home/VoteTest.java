/*
 * Checks the vote screen opened from home card 4 and the ended vote card 14. The shares helper
 * builds a condition that fetches the vote counts from the server and compares each option's
 * percent label with the rounded share, so a test can wait until the screen catches up. One test
 * votes and checks the stored vote_list_id and the refreshed shares. Another checks that taps
 * after voting do nothing, and that a reopened answered vote and an ended vote leave the options
 * without click listeners. The last removes vote_id from card 14 and checks the screen still
 * opens.
 */
package id.codigo.netconnect.home;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import id.codigo.netconnect.Phone;
import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.view.activity.home.ACT_HOME;

import static id.codigo.netconnect.Phone.until;
import static id.codigo.netconnect.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Vote cards: each option's share of the votes, one vote, and the options locked after it. */
public class VoteTest extends Home {

    /** Every option shows its share of the server's counts, as a whole percent. */
    private static Callable<Boolean> shares(final RecyclerView list, final int id) {
        // Returned as a Callable so until can run it again, and each call fetches fresh counts.
        return new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Asks the server, as user 1, for this vote's counts. Entry i of the data array is
                // compared with list row i.
                JSONArray counts = new JSONObject(Phone.post(ConfigUrl.VOTE_COUNT, "user_id=1&vote_id=" + id)).getJSONArray("data");
                // The total is a float, so the division below keeps its fraction before rounding.
                float total = 0;
                for (int i = 0; i < counts.length(); i++) {
                    total += counts.getJSONObject(i).getInt("count");
                }
                for (int i = 0; i < counts.length(); i++) {
                    // The share is count*100/total, rounded: counts 1 and 2 give 33% and 67%. When
                    // every count is zero, Math.max makes the divisor 1, so every share reads 0%.
                    String share = Math.round(counts.getJSONObject(i).getInt("count") * 100 / Math.max(total, 1)) + "%";
                    // Any row whose label differs fails this call; the condition holds only when
                    // every row matches.
                    if (!text(item(list, i), R.id.tvVoteAnswerPersen).equals(share)) {
                        return false;
                    }
                }
                return true;
            }
        };
    }

    @Test
    public void voteShowsSharesSendsOneVoteAndRefreshesTheShares() throws Exception {
        ACT_HOME home = open();
        final Activity vote = tap(home, id(4));
        RecyclerView list = (RecyclerView) vote.findViewById(R.id.rvVote);
        // The shares must be right before voting and again after it, once the counts include the
        // new vote.
        assertTrue(until(shares(list, id(4))));
        // Tapping the second option must store vote_list_id "2" and show the share button.
        item(list, 1).findViewById(R.id.imgAnswerVote).performClick();
        assertTrue(until(says("Thank you, you earned 10 points!")));
        assertEquals(View.VISIBLE, vote.findViewById(R.id.btnShare).getVisibility());
        assertEquals("2", new JSONObject(stored(id(4)).getData_answer()).getString("vote_list_id"));
        assertTrue(until(shares(list, id(4))));
    }

    @Test
    public void optionsLockAfterTheVoteWhenAnsweredAndWhenEnded() throws Exception {
        ACT_HOME home = open();
        final Activity vote = tap(home, id(4));
        RecyclerView list = (RecyclerView) vote.findViewById(R.id.rvVote);
        item(list, 0).findViewById(R.id.imgAnswerVote).performClick();
        assertTrue(until(answered(id(4))));
        Dialog thanks = ShadowDialog.getLatestDialog();
        // Taps the first three options after voting. None may open a new dialog, so the latest
        // dialog must still be the thanks dialog.
        for (int i = 0; i < 3; i++) {
            item(list, i).findViewById(R.id.imgAnswerVote).performClick();
        }
        assertSame(thanks, ShadowDialog.getLatestDialog());
        Phone.back(screen(home), vote);
        Activity again = tap(home, id(4));
        list = (RecyclerView) again.findViewById(R.id.rvVote);
        assertEquals("You already participate", ShadowToast.getTextOfLatestToast());
        // After reopening an answered vote, its options carry no click listeners.
        assertFalse(item(list, 2).findViewById(R.id.imgAnswerVote).hasOnClickListeners());
        Phone.back(screen(home), again);
        // Switches home to vote cards before tapping the ended vote card 14.
        filter(home, R.id.tvFilterVote);
        list = (RecyclerView) tap(home, id(14)).findViewById(R.id.rvVote);
        assertEquals("Sorry time is over", ShadowToast.getTextOfLatestToast());
        assertFalse(item(list, 0).findViewById(R.id.imgAnswerVote).hasOnClickListeners());
    }

    @Test
    public void anEndedVoteWithoutItsVoteIdStillOpens() throws Exception {
        ACT_HOME home = open();
        // Takes vote_id out of card 14's stored record before the list is filtered and the card is
        // opened.
        without(id(14), "vote_id");
        filter(home, R.id.tvFilterVote);
        Activity vote = tap(home, id(14));
        assertEquals("Sorry time is over", ShadowToast.getTextOfLatestToast());
        // With the ended message shown, the screen must stay open rather than finish.
        assertFalse(vote.isFinishing());
    }
}
