/*
 * Drives the home screen's quiz cards through helpers inherited from Home (open, tap, item,
 * stored, says, closed), checking both what the answer screen shows and what the local store
 * keeps. The first test answers cards 2 and 3 in turn and then reopens each to see the choice kept
 * and locked. The second signs in with an account whose quiz has ended and checks the answer
 * colours. Each answer screen opens from a tap on the home activity, so that activity must stay
 * open for the whole loop.
 */
package id.codigo.netconnect.home;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import id.codigo.netconnect.Phone;
import id.codigo.netconnect.R;
import id.codigo.netconnect.view.activity.home.ACT_HOME;

import static id.codigo.netconnect.Phone.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Quiz cards: an answer sent and kept, and the correct and wrong answers once the quiz ended. */
public class QuizTest extends Home {

    /**
     * Reads the card's default background colour. Colours for other states of the colour list are
     * never compared.
     */
    static int color(View cell) {
        return ((CardView) cell.findViewById(R.id.cardAnswer)).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void textAndImageQuizAnswersAreSentKeptAndShownOnReopen() throws Exception {
        ACT_HOME home = open();
        // Runs the same steps for cards 2 and 3. Only card 3 should lay its answers out in a grid,
        // so the assertion expects false for k=2 and true for k=3.
        for (int k : new int[]{2, 3}) {
            final Activity quiz = tap(home, id(k));
            RecyclerView list = (RecyclerView) quiz.findViewById(R.id.rvAnswer);
            assertEquals(k == 3, list.getLayoutManager() instanceof GridLayoutManager);
            // Taps the answer at position 1, which should store a quiz_list_id of "2" below.
            item(list, 1).findViewById(R.id.cardAnswer).performClick();
            assertTrue(until(says("Thank you, you earned 20 points!")));
            View thanks = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // The thanks dialog must fill the activity's window. Both sizes are compared as one
            // "WxH" string so a failure shows both.
            assertEquals("the whole screen", quiz.getWindow().getDecorView().getWidth() + "x" + quiz.getWindow().getDecorView().getHeight(),
                    thanks.getWidth() + "x" + thanks.getHeight());
            assertEquals("2", new JSONObject(stored(id(k)).getData_answer()).getString("quiz_list_id"));
            // the thanks closes itself, and the screen with it
            assertTrue(until(closed(quiz)));
            // Returns to home so the second tap on the same card opens a new quiz screen, which
            // must read the answer back from the store.
            Phone.back(screen(home), quiz);
            list = (RecyclerView) tap(home, id(k)).findViewById(R.id.rvAnswer);
            assertEquals("You already participate", ShadowToast.getTextOfLatestToast());
            // On reopening, only the chosen answer at position 1 shows its mark image. The other
            // answers lose their click listener, so the choice can't be changed.
            assertEquals(View.VISIBLE, item(list, 1).findViewById(R.id.imgAnswer).getVisibility());
            assertEquals(View.GONE, item(list, 0).findViewById(R.id.imgAnswer).getVisibility());
            assertFalse(item(list, 0).findViewById(R.id.cardAnswer).hasOnClickListeners());
        }
    }

    @Test
    public void endedQuizShowsTheCorrectAnswerGreenAndAWrongChoiceRed() throws Exception {
        // Dimas chose a wrong answer in both programs' ended quizzes
        ACT_HOME home = open("dimas@netconnect.test", "Dimas1234");
        // Narrows the home list to quiz cards before card 12 is looked up.
        filter(home, R.id.tvFilterQuiz);
        final View card = card(home, id(12));
        // the card's countdown has run out
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return Phone.text(card, R.id.tvCardTime).equals("00:00") && stored(id(12)).getIs_end();
            }
        }));
        RecyclerView list = (RecyclerView) tap(home, id(12)).findViewById(R.id.rvAnswer);
        assertEquals("Sorry time is over", ShadowToast.getTextOfLatestToast());
        // The stored quiz_list_id counts from 1 and list positions count from 0, so an id of 3
        // points at position 2.
        final int chosen = new JSONObject(stored(id(12)).getData_answer()).getInt("quiz_list_id") - 1;
        final int green = home.getResources().getColor(R.color.mantis);
        // Position 0 must turn green. The wait allows for the colour being set some time after the
        // screen appears.
        final View correct = item(list, 0);
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return color(correct) == green;
            }
        }));
        assertEquals(home.getResources().getColor(R.color.brick_red), color(item(list, chosen)));
        // 3 - chosen picks another option. With chosen 2 it checks position 1, and with chosen 1
        // it checks position 2. That option must show no mark.
        assertEquals(View.GONE, item(list, 3 - chosen).findViewById(R.id.imgAnswer).getVisibility());
    }
}
