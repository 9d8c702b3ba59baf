/*
 * Tests the quest list's rules on the four rows Steps.questList() returns. marks() encodes each
 * row as its date suffix plus "o" when the card background is a GradientDrawable; newMarks() gives
 * "new" or "-" from tvQuestNew's visibility. Both reopen the list on every call, so changes to
 * TonTime or to the stored last quest between calls show up. The last test gives the user an
 * expired token and waits for the server's refusal toast.
 */
package id.codigo.netconnect.quest;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import id.codigo.netconnect.Phone;
import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigShared;
import id.codigo.netconnect.helper.SharedPreferenceService;
import id.codigo.netconnect.model.singelton.TonTime;
import id.codigo.netconnect.model.singelton.TonUser;
import id.codigo.netconnect.view.activity.quest.ACT_QuestList;

import static id.codigo.netconnect.Phone.text;
import static org.junit.Assert.assertEquals;

/** The quest list's rules: marks by the server clock, the "new" mark, a refused list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class QuestRulesTest {

    @Before
    public void setUp() throws Exception {
        Steps.signedIn();
    }

    /** Each quest's date line and whether its card has the open-quest ring, by TonTime. */
    private static String marks() {
        StringBuilder out = new StringBuilder();
        for (View quest : Steps.questList()) {
            boolean ring = quest.getBackground() instanceof GradientDrawable;
            // Removing the shared "01 Jan - 31 Dec" leaves only the suffix, so an open quest reads
            // "o|" and an ended one " (ended)|".
            out.append(text(quest, R.id.tvQuestDate).replace("01 Jan - 31 Dec", "")).append(ring ? "o" : "").append('|');
        }
        return out.toString();
    }

    @Test
    public void endedAndComingSoonFollowTheServerClockNotThePhones() {
        // Under the clock taken at sign-in, quests 1 and 2 are open with the ring, 3 has ended,
        // and 4 is coming soon, also with the ring.
        assertEquals("o|o| (ended)| (comming soon)o|", marks());
        // Only TonTime changes, not the phone clock. On 2019-06-01, quests 1, 2 and 4 are coming
        // soon and quest 3 is open.
        TonTime.getInstance().setStrDate("2019-06-01 10:00:00");
        assertEquals(" (comming soon)o| (comming soon)o|o| (comming soon)o|", marks());
    }

    private static String newMarks() {
        StringBuilder out = new StringBuilder();
        for (View quest : Steps.questList()) {
            out.append(quest.findViewById(R.id.tvQuestNew).getVisibility() == View.VISIBLE ? "new" : "-").append('|');
        }
        return out.toString();
    }

    @Test
    public void newMarksUnseenQuestsThatStartTodayOrLater() {
        assertEquals("-|-|-|new|", newMarks()); // 1 and 2 started before today, 3 ended
        // The list is opened again; the first viewing stored quest 4 as seen.
        assertEquals("-|-|-|-|", newMarks()); // quest 4 is now seen
        TonTime.getInstance().setStrDate("2020-01-01 10:00:00"); // the day quests 1 and 2 start
        // Resetting the stored last quest to 1 makes later quests unseen again. On this date quest
        // 2 starts, so it is "new" again, while quest 1 is not above the stored value.
        new SharedPreferenceService(Phone.app()).saveInt(ConfigShared.shared_last_quest, 1);
        assertEquals("-|new|-|new|", newMarks());
        // Listing the quests raises the stored value back to 4.
        assertEquals(4, new SharedPreferenceService(Phone.app()).getInt(ConfigShared.shared_last_quest, 0));
    }

    @Test
    public void aRefusedListShowsTheServersMessage() {
        TonUser.getInstance(Phone.app()).setAccessToken("expired");
        Phone.open(new Intent(Phone.app(), ACT_QuestList.class));
        // Waits for any toast, then checks that its text is the server's message.
        Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("Your session has ended, please sign in again", ShadowToast.getTextOfLatestToast());
    }
}
