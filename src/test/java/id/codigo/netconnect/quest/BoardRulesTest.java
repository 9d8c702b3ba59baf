/*
 * Tests leaderboard and badge rules on a tall 360x1400dp screen, each test starting from
 * Steps.signedIn(). board() opens the profile's leaderboard dialog and waits for ten rows.
 * ownRow() reduces the pinned own-rank row to "rank|points" or "hidden", and medal() gives the
 * resource a rank background was built from. Points come from Steps.answer() posting card answers
 * to the server, so each later screen reflects the answers made earlier in the same test. OVER_100
 * is fed to setData to force the past-100 case without the server.
 */
package id.codigo.netconnect.quest;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import id.codigo.netconnect.Phone;
import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.adapter.AdapterQuestPoint;
import id.codigo.netconnect.adapter.AdapterQuestPointDetail;
import id.codigo.netconnect.view.custome.DialogBadge;
import id.codigo.netconnect.view.custome.DialogLeaderBoard;
import id.codigo.netconnect.view.custome.DialogQuestPoint;

import static id.codigo.netconnect.quest.Steps.rows;
import static id.codigo.netconnect.Phone.see;
import static id.codigo.netconnect.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules under the leaderboards, another user's screen, paging and badge masks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class BoardRulesTest {
    /**
     * A leaderboard response with an empty top list, position 150 and 5 points. It is passed to
     * DialogLeaderBoard.setData to drive the own row's past-100 case locally.
     */
    private static final String OVER_100 = "{\"total_point_user\":[],\"my_position\":150,\"my_point\":\"5\"}";

    @Before
    public void setUp() throws Exception {
        Steps.signedIn();
    }

    /** Taps Leaderboard on the profile; the dialog once its top ten is in. */
    private static DialogLeaderBoard board(Activity profile) {
        // Taps the view whose visible text is "Leaderboard", not a view id.
        Phone.tap(profile.getWindow().getDecorView(), "Leaderboard");
        DialogLeaderBoard board = Steps.dialog(DialogLeaderBoard.class);
        // The returned views are dropped; the call only waits until the list holds ten rows, so
        // callers get a filled dialog.
        rows((RecyclerView) board.findViewById(R.id.rvLeaderboard), 10);
        return board;
    }

    private static String ownRow(View row) {
        // Joins rank and points with "|", e.g. "You're ranking over 100|5". A row that is not
        // VISIBLE, whether GONE or INVISIBLE, gives "hidden", so both hiding states compare equal.
        return row.getVisibility() == View.VISIBLE ? text(row, R.id.tvUserRank) + "|" + text(row, R.id.tvPointCount) : "hidden";
    }

    @Test
    public void ownRowIsPinnedWhenUnrankedOutsideTheTopTenOrPast100() throws Exception {
        Activity profile = Steps.profile();
        // With no answers yet, the own row shows the unranked prompt and 0 points.
        assertEquals("Increase your rank now!|0", ownRow(board(profile).findViewById(R.id.trUserRank)));
        Steps.answer(ConfigParams.TYPEIDFYI);
        Steps.answer(ConfigParams.TYPEIDQUIZ);
        Steps.answer(ConfigParams.TYPEIDVOTE);
        Steps.answer(ConfigParams.TYPEIDRATE); // 45 points: 9th
        DialogLeaderBoard board = board(profile);
        // Ninth place is inside the top ten, so the own row is hidden.
        assertEquals("hidden", ownRow(board.findViewById(R.id.trUserRank)));
        // setData replaces the already shown dialog's data in place; no new dialog is opened.
        board.setData(OVER_100);
        assertEquals("You're ranking over 100|5", ownRow(board.findViewById(R.id.trUserRank)));
    }

    private static int medal(Activity other) {
        Drawable rank = other.findViewById(R.id.tvLeaderboardRank).getBackground();
        // A missing background means no medal and gives 0, which matches the fourth entry of
        // medals. Otherwise the shadow reports the drawable resource the background was created
        // from.
        return rank == null ? 0 : shadowOf(rank).getCreatedFromResId();
    }

    @Test
    public void anotherUserHasMedalsFor1To3And100PlusAndTheQuestsBadgesFromAQuestBoard() throws Exception {
        Steps.answer(ConfigParams.TYPEIDFYI);
        DialogLeaderBoard board = board(Steps.profile());
        View[] top = rows((RecyclerView) board.findViewById(R.id.rvLeaderboard), 10);
        // Ranks 1 to 3 get yellow, purple and pink; the fourth row's rank has no background.
        int[] medals = {R.drawable.ic_rank_yellow, R.drawable.ic_rank_purple, R.drawable.ic_rank_pink, 0};
        // Each click opens another user's screen, taken with Phone.next(). Its rank text must be i
        // + 1, and its badge list must reach ten rows.
        for (int i = 0; i < 4; i++) {
            top[i].performClick();
            Activity other = Phone.next();
            assertEquals(String.valueOf(i + 1), text(other.getWindow().getDecorView(), R.id.tvLeaderboardRank));
            assertEquals(medals[i], medal(other));
            rows((RecyclerView) other.findViewById(R.id.rvBadge), 10);
        }
        // The own row opens the same kind of screen; with only the FYI answer the user stands
        // 13th.
        board.findViewById(R.id.trUserRank).performClick();
        assertEquals("13", text(Phone.next().getWindow().getDecorView(), R.id.tvLeaderboardRank));
        board.setData(OVER_100);
        board.findViewById(R.id.trUserRank).performClick();
        // After OVER_100, the same own row opens the screen with "100+" in place of a number.
        assertEquals("100+", text(Phone.next().getWindow().getDecorView(), R.id.tvLeaderboardRank));

        Steps.questList()[1].performClick(); // Fun Quest: the user has no points in it
        ViewPager pages = (ViewPager) Phone.next().findViewById(R.id.vpQuest);
        // Page 1 is the quest's leaderboard, and its view is read as the pager's second child.
        pages.setCurrentItem(1);
        View quest = pages.getChildAt(1);
        top = rows((RecyclerView) quest.findViewById(R.id.rvLeaderboard), 10);
        // The user has no points in this quest, so the own row shows the unranked prompt even
        // though there are FYI points overall.
        assertEquals("Increase your rank now!|0", ownRow(quest.findViewById(R.id.trUserRank)));
        top[0].performClick();
        Activity other = Phone.next();
        // Opened from a quest board, the top user's screen lists only the quest's one badge,
        // earned and unmasked, and the badge count must reach "1".
        assertEquals(View.GONE, rows((RecyclerView) other.findViewById(R.id.rvBadge), 1)[0].findViewById(R.id.imgBadgeMask).getVisibility());
        assertEquals("1", see(other.getWindow().getDecorView(), R.id.tvUserBadge, "1"));
        quest.findViewById(R.id.trUserRank).performClick(); // the own row too shows the quest's badges only
        other = Phone.next();
        // For the signed-in user, the same single quest badge is masked and the count is "0".
        assertEquals(View.VISIBLE, rows((RecyclerView) other.findViewById(R.id.rvBadge), 1)[0].findViewById(R.id.imgBadgeMask).getVisibility());
        assertEquals("0", see(other.getWindow().getDecorView(), R.id.tvUserBadge, "0"));
    }

    @Test
    public void aQuestsPointPagesHoldOnlyItsPointsAndStopWhenTheServerHasNoMore() throws Exception {
        Steps.answer(ConfigParams.TYPEIDQUIZ);
        Steps.answer(ConfigParams.TYPEIDVOTE);
        Steps.answer(ConfigParams.TYPEIDFYI); // quiz and vote are the first quest's, the FYI card is in no quest
        Steps.questList()[0].performClick();
        // The point list on the first page of the quest's pager.
        RecyclerView page = (RecyclerView) ((ViewPager) Phone.next().findViewById(R.id.vpQuest)).getChildAt(0).findViewById(R.id.rvQuestPoint);
        final AdapterQuestPoint programs = (AdapterQuestPoint) page.getAdapter();
        View row = rows(page, 1)[0];
        // Quiz 20 plus vote 10 makes 30; the FYI card's 5 points stay out because that card is in
        // no quest.
        assertEquals("30", text(row, R.id.tvPointCount));
        // The result of Phone.until is asserted, so the flag must clear for the test to pass.
        assertTrue(Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                return !programs.isMoreDataAvailable; // the page asked at the end of the list was empty
            }
        }));
        // The program row opens DialogQuestPoint with that program's activities: two here, the
        // quiz and the vote.
        row.performClick();
        RecyclerView activities = (RecyclerView) Steps.dialog(DialogQuestPoint.class).findViewById(R.id.rvQuestPointDetial);
        rows(activities, 2);
        final AdapterQuestPointDetail detail = (AdapterQuestPointDetail) activities.getAdapter();
        assertTrue(Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                return !detail.isMoreDataAvailable;
            }
        }));
        // After paging stops, the counts must not have grown: one program and two activities, so
        // the empty extra page added no rows.
        assertEquals(1, programs.getItemCount());
        assertEquals(2, detail.getItemCount());
    }

    @Test
    public void unearnedBadgesAreMaskedWithoutAnEarnedDate() {
        Activity profile = Steps.profile();
        ((View) profile.findViewById(R.id.tvBadgeCount).getParent()).performClick();
        // The badge screen opened from the profile's badge count lists all ten badges.
        View[] cells = rows((RecyclerView) Phone.next().findViewById(R.id.rvBadge), 10);
        StringBuilder masks = new StringBuilder();
        for (View cell : cells) {
            // One character per badge in list order: "m" for masked, "-" for earned.
            masks.append(cell.findViewById(R.id.imgBadgeMask).getVisibility() == View.VISIBLE ? "m" : "-");
        }
        assertEquals("mmm-mmmmmm", masks.toString()); // only Fan Club (three favourites) is earned
        Steps.questList()[0].performClick();
        // Row 0 is the quest's description head; rows 1 and 2 are its badges, both masked because
        // none of its cards were answered.
        View[] quest = rows((RecyclerView) Phone.next().findViewById(R.id.rvQuestBadge), 3);
        assertEquals(View.VISIBLE, quest[1].findViewById(R.id.imgBadgeMask).getVisibility());
        assertEquals(View.VISIBLE, quest[2].findViewById(R.id.imgBadgeMask).getVisibility());
        // The ninth badge, Quest Master, which is unearned.
        cells[8].findViewById(R.id.cvBadge).performClick();
        DialogBadge badge = Steps.dialog(DialogBadge.class);
        assertEquals("Quest Master", text(badge.getWindow().getDecorView(), R.id.tvBadgeTitle));
        assertEquals(View.VISIBLE, badge.findViewById(R.id.imgBadgeMask).getVisibility());
        // Unearned badges show the mask in the dialog too, and the earned-date block is gone.
        assertEquals(View.GONE, badge.findViewById(R.id.llEarned).getVisibility());
        View[] criteria = rows((RecyclerView) badge.findViewById(R.id.rvBadgeTask), 2);
        assertEquals("Answer 2 activities of this quest", text(criteria[0], R.id.tvTaks));
        assertEquals("Earn 30 points in this quest", text(criteria[1], R.id.tvTaks));
    }
}
