/*
 * Tests three profile paths after Steps.signedIn(): the point history with its per-program
 * activity dialog, My Badges with a badge's detail, and the leaderboard dialog. Each test first
 * posts answers with Steps.answer(), then reads the screens Phone opens. Dates are compared
 * against Steps.today(), which formats TonTime's server date, not the phone's. Both dialogs are
 * also checked to span the full screen width.
 */
package id.codigo.netconnect.quest;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import id.codigo.netconnect.Phone;
import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.view.custome.DialogBadge;
import id.codigo.netconnect.view.custome.DialogLeaderBoard;
import id.codigo.netconnect.view.custome.DialogQuestPoint;

import static id.codigo.netconnect.quest.Steps.rows;
import static id.codigo.netconnect.Phone.see;
import static id.codigo.netconnect.Phone.text;
import static org.junit.Assert.assertEquals;

/** From the profile: point history, my badges, the leaderboard. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class PointsBadgesLeaderboardTest {
    @Before
    public void setUp() throws Exception {
        Steps.signedIn();
    }

    @Test
    public void pointHistoryListsProgramsAndOpensTheirPointActivities() throws Exception {
        String quiz = Steps.answer(ConfigParams.TYPEIDQUIZ);
        String vote = Steps.answer(ConfigParams.TYPEIDVOTE);
        Activity profile = Steps.profile();
        // Quiz 20 plus vote 10 makes the 30 total.
        assertEquals("30", see(profile.getWindow().getDecorView(), R.id.tvPointCount, "30"));
        ((View) profile.findViewById(R.id.tvPointCount).getParent()).performClick();
        // The history screen opens from the point count's parent view and must list a single
        // program row.
        View row = rows((RecyclerView) Phone.next().findViewById(R.id.rvPoint), 1)[0];
        assertEquals(Steps.programOnAir(), text(row, R.id.tvPointProgram));
        assertEquals("30", text(row, R.id.tvPointCount));
        // Points earned on the server's today show as "Today" instead of a date.
        assertEquals("Today", text(row, R.id.tvPointTime));

        row.performClick();
        DialogQuestPoint detail = Steps.dialog(DialogQuestPoint.class);
        assertEquals(Steps.today("dd MMMM yyyy"), text(detail.getWindow().getDecorView(), R.id.tvPointDetailTime));
        // Rows run newest first: the vote, answered second, is row 0 and the quiz is row 1.
        View[] activities = rows((RecyclerView) detail.findViewById(R.id.rvQuestPointDetial), 2);
        // Equal decor widths mean the dialog fills the screen's width.
        assertEquals("the screen's width", profile.getWindow().getDecorView().getWidth(), detail.getWindow().getDecorView().getWidth());
        // Each row is joined as title|type|points: the card title returned by answer(), then
        // "Vote" and 10.
        assertEquals(vote + "|Vote|10", text(activities[0], R.id.tvActivityTitle) + "|"
                + text(activities[0], R.id.tvActivityType) + "|" + text(activities[0], R.id.tvPointCount));
        assertEquals(quiz + "|Quiz|20", text(activities[1], R.id.tvActivityTitle) + "|"
                + text(activities[1], R.id.tvActivityType) + "|" + text(activities[1], R.id.tvPointCount));
    }

    @Test
    public void myBadgesShowsTheEarnedCountEveryBadgeAndItsDetail() throws Exception {
        Steps.answer(ConfigParams.TYPEIDQUIZ); // First Step and Quest Starter; Fan Club came with the three favourites
        Activity profile = Steps.profile();
        // Three badges are earned at this point.
        assertEquals("3", see(profile.getWindow().getDecorView(), R.id.tvBadgeCount, "3"));
        ((View) profile.findViewById(R.id.tvBadgeCount).getParent()).performClick();
        Activity badges = Phone.next();
        View[] cells = rows((RecyclerView) badges.findViewById(R.id.rvBadge), 10);
        // The action bar title carries the earned count in brackets.
        assertEquals("My Badges (3)", ((AppCompatActivity) badges).getSupportActionBar().getTitle());
        assertEquals(View.GONE, cells[0].findViewById(R.id.imgBadgeMask).getVisibility());

        cells[0].findViewById(R.id.cvBadge).performClick();
        DialogBadge badge = Steps.dialog(DialogBadge.class);
        assertEquals("First Step", text(badge.getWindow().getDecorView(), R.id.tvBadgeTitle));
        // The earned date uses the "E, dd MMM yyyy" pattern on the server's today.
        assertEquals(Steps.today("E, dd MMM yyyy"), text(badge.getWindow().getDecorView(), R.id.tvBadgeErned));
        View task = rows((RecyclerView) badge.findViewById(R.id.rvBadgeTask), 1)[0];
        assertEquals("the screen's width", profile.getWindow().getDecorView().getWidth(), badge.getWindow().getDecorView().getWidth());
        assertEquals("Answer your first activity", text(task, R.id.tvTaks));
    }

    @Test
    public void leaderboardShowsTopUsersAndPinsTheUsersOwnRank() throws Exception {
        Steps.answer(ConfigParams.TYPEIDFYI); // FYI: 5 points, 13th of 13
        Activity profile = Steps.profile();
        Phone.tap(profile.getWindow().getDecorView(), "Leaderboard");
        DialogLeaderBoard board = Steps.dialog(DialogLeaderBoard.class);
        View[] top = rows((RecyclerView) board.findViewById(R.id.rvLeaderboard), 10);
        // The top row is joined as rank|name|points.
        assertEquals("1|Rina Putri|170", text(top[0], R.id.tvLeaderboardRank) + "|" + text(top[0], R.id.tvUsername)
                + "|" + text(top[0], R.id.tvUserPoint));
        // Outside the top ten, the own line shows the rank with a space before "th", and the
        // user's 5 points below it.
        assertEquals("Ranked 13 th", text(board.getWindow().getDecorView(), R.id.tvUserRank));
        assertEquals("5", text(board.getWindow().getDecorView(), R.id.tvPointCount));
    }
}
