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
import id.codigo.netconnect.view.activity.card.fyi.ACT_FYI;
import id.codigo.netconnect.view.activity.card.game.ACT_Game;
import id.codigo.netconnect.view.activity.card.qna.ACT_QNA;
import id.codigo.netconnect.view.activity.card.quiz.ACT_Quiz;
import id.codigo.netconnect.view.activity.card.rate.ACT_Rate;
import id.codigo.netconnect.view.activity.card.vote.ACT_Vote;
import id.codigo.netconnect.view.activity.home.ACT_HOME;
import id.codigo.netconnect.view.custome.DialogBadgeEarned;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Opening a card by its type, and the badges it earned shown when its screen comes back with result 9. */
public class CardsTest extends Home {

    @Test
    public void cardsOpenByTypeAndResultNineShowsEachBadge() throws Exception {
        ACT_HOME home = open();
        Class<?>[] screens = {ACT_QNA.class, ACT_Quiz.class, null, ACT_Vote.class, ACT_FYI.class, ACT_Rate.class, ACT_Game.class};
        for (int k : new int[]{4, 1, 2, 5, 6, 7}) {
            Activity card = tap(home, id(k));
            assertEquals(screens[k - 1], card.getClass());
            assertEquals(id(k), card.getIntent().getIntExtra(ConfigParams.NOTIFICATION_ID, 0));
            if (k == 4) {
                vote(home, card);
            } else {
                back(home, card);
            }
        }
    }

    private void vote(ACT_HOME home, Activity vote) throws Exception {
        // the first vote earns three badges: First Step, Voice Counts, Quest Starter
        item((RecyclerView) vote.findViewById(R.id.rvVote), 0).findViewById(R.id.imgAnswerVote).performClick();
        assertTrue(until(answered(id(4))));
        back(home, vote);
        List<String> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof DialogBadgeEarned) {
                shown.add(((TextView) dialog.findViewById(R.id.tvBadgeTitle)).getText().toString());
            }
        }
        assertEquals("[First Step, Voice Counts, Quest Starter]", shown.toString());
        // each shown badge is marked seen on the server
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return Phone.post(ConfigUrl.BADGE_USER, "user_id=1").split("\"_seen\":true").length == 4;
            }
        }));
    }
}
