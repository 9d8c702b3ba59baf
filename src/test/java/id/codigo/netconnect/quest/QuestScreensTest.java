/*
 * Tests the quest list and one quest's detail after Steps.signedIn(), keeping the server so
 * channel subscriptions can be checked. The detail test answers rate and game cards first. It then
 * walks the detail's head row (description, video link, notification switch), the badge row, and
 * the pager's two pages: the quest's points and its leaderboard. The switch is checked both in
 * SharedPreferenceService under the key "2" and in the server's channel list for the Firebase
 * token.
 */
package id.codigo.netconnect.quest;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.rey.material.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import id.codigo.netconnect.Phone;
import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.helper.SharedPreferenceService;
import id.codigo.netconnect.view.activity.ACT_Youtube;
import id.codigo.netconnect.view.activity.quest.ACT_QuestDetail;
import stubserver.StubServer;

import static id.codigo.netconnect.quest.Steps.rows;
import static id.codigo.netconnect.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The quest list (as the home menu opens it) and one quest's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class QuestScreensTest {
    /**
     * Taken from Steps.signedIn(); read only by the switch check through channels(token).
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Steps.signedIn();
    }

    @Test
    public void questListShowsEachQuestAndOpensItsDetail() {
        View[] quests = Steps.questList();
        assertEquals("Quiz and Vote Quest", text(quests[0], R.id.tvQuestTitle));
        assertEquals("01 Jan - 31 Dec", text(quests[0], R.id.tvQuestDate));
        assertEquals("01 Jan - 31 Dec (ended)", text(quests[2], R.id.tvQuestDate));
        assertEquals("01 Jan - 31 Dec (comming soon)", text(quests[3], R.id.tvQuestDate));
        assertEquals(View.VISIBLE, quests[3].findViewById(R.id.tvQuestNew).getVisibility());
        // Steps.pictured waits until Picasso has put a BitmapDrawable in the image view.
        assertTrue(Steps.pictured((ImageView) quests[0].findViewById(R.id.imgQuest)));

        quests[1].performClick();
        Activity detail = Phone.next();
        assertTrue(detail instanceof ACT_QuestDetail);
        assertEquals("Fun Quest", ((AppCompatActivity) detail).getSupportActionBar().getTitle());
    }

    @Test
    public void questDetailShowsDescriptionVideoSwitchBadgesPointsAndLeaderboard() throws Exception {
        Steps.answer(ConfigParams.TYPEIDRATE);
        Steps.answer(ConfigParams.TYPEIDGAME); // rate and game: 40 points in the Fun Quest, and its Fun Maker badge
        Steps.questList()[1].performClick();
        final Activity detail = Phone.next();
        // Head row 0 holds the description, video link and switch; row 1 is the quest's only
        // badge.
        View[] head = rows((RecyclerView) detail.findViewById(R.id.rvQuestBadge), 2);
        assertEquals("Rate the shows and play the games.", text(head[0], R.id.tvQuestDetail).trim());
        // Fun Maker was earned by the game answer, so its mask is gone.
        assertEquals(View.GONE, head[1].findViewById(R.id.imgBadgeMask).getVisibility());

        head[0].findViewById(R.id.tvQuestVideo).performClick();
        Activity video = Phone.next();
        assertTrue(video instanceof ACT_Youtube);
        // The player view's first child is a TextView carrying the video id text.
        assertEquals("YouTube video dQw4w9WgXcQ", ((TextView) ((ViewGroup) video.findViewById(R.id.ytPlayer)).getChildAt(0)).getText());

        Switch notif = (Switch) head[0].findViewById(R.id.swNotifQuest);
        // Notifications for the quest start switched on.
        assertTrue(notif.isChecked());
        final String token = FirebaseInstanceId.getInstance().getToken();
        notif.toggle();
        // The read defaults to true, so false proves a stored false, written as soon as the switch
        // toggles.
        assertFalse(new SharedPreferenceService(detail).getBoolean("2", true));
        Phone.run(300); // the unsubscribe reaches the push service first
        notif.toggle();
        // This time the default is false, so true must have been stored by the second toggle.
        assertTrue(new SharedPreferenceService(detail).getBoolean("2", false));
        // Switching back on must show up as QUEST_2 among the token's channels on the server.
        assertTrue(Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                return server.channels(token).contains("QUEST_2");
            }
        }));

        ViewPager pages = (ViewPager) detail.findViewById(R.id.vpQuest);
        View points = rows((RecyclerView) pages.getChildAt(0).findViewById(R.id.rvQuestPoint), 1)[0];
        assertEquals(Steps.programOnAir(), text(points, R.id.tvPointProgram));
        // Rate plus game make the 40 points.
        assertEquals("40", text(points, R.id.tvPointCount));
        pages.setCurrentItem(1);
        View board = pages.getChildAt(1);
        View[] top = rows((RecyclerView) board.findViewById(R.id.rvLeaderboard), 10);
        assertEquals("Rina Putri", text(top[0], R.id.tvUsername));
        assertEquals("70", text(top[0], R.id.tvUserPoint));
        assertEquals("Demo User", text(top[4], R.id.tvUsername)); // in the top ten: no own row below
        // The own row here is INVISIBLE rather than GONE; ownRow() in the board tests counts both
        // as hidden.
        assertEquals(View.INVISIBLE, board.findViewById(R.id.trUserRank).getVisibility());
    }
}
