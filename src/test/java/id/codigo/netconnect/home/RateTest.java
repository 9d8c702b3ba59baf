/*
 * Exercises the rate screen opened from home card 6. Short taps on the submit star light one more
 * star each, taps on the trRate view take one back, and a long press sends the rating. Stars are
 * counted through Robolectric's shadow, by the drawable resource each of the five star views was
 * created from. After sending, the tests read card 6's stored answer and reopen it to check the
 * rating is kept. Other tests check the one-to-five bounds and that leaving during a hold sends
 * nothing.
 */
package id.codigo.netconnect.home;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import id.codigo.netconnect.Phone;
import id.codigo.netconnect.R;
import id.codigo.netconnect.view.activity.home.ACT_HOME;

import static id.codigo.netconnect.Phone.until;
import static id.codigo.netconnect.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rate cards: stars added and taken back by taps, the rating sent by holding the submit star. */
public class RateTest extends Home {
    /**
     * Star views in display order; lit walks this array from index 0.
     */
    private static final int[] STARS = {R.id.imgRate1, R.id.imgRate2, R.id.imgRate3, R.id.imgRate4, R.id.imgRate5};

    /** How many stars are lit, from the first. */
    static int lit(Activity rate) {
        // Counting stops at the first unlit star, so a gap hides the stars after it: with the
        // first, second and fourth lit, the count is 2.
        int n = 0;
        // Compares the resource each drawable was built from, so any drawable not made from
        // star_yellow counts as unlit.
        while (n < 5 && shadowOf(((ImageView) rate.findViewById(STARS[n])).getDrawable()).getCreatedFromResId() == R.drawable.star_yellow) {
            n++;
        }
        return n;
    }

    /** A tap on the submit star: a star flies to the next place (1.5 s) and lights it. */
    static void star(final Activity rate, final int stars, String label) throws Exception {
        rate.findViewById(R.id.imgRateSubmit).performClick();
        // The label goes with the wait, so a failed step names the rating it was waiting for.
        assertTrue(label, until(new Callable<Boolean>() {
            public Boolean call() {
                return lit(rate) == stars;
            }
        }));
        // The count label must name the new rating; for example, three stars read "It's OK".
        assertEquals(label, text(rate.getWindow().getDecorView(), R.id.tvRateCount));
    }

    @Test
    public void starsAreAddedAndRemovedAndHoldingSubmitSendsTheRating() throws Exception {
        ACT_HOME home = open();
        final Activity rate = tap(home, id(6));
        star(rate, 1, "Hated it");
        star(rate, 2, "Disliked it");
        star(rate, 3, "It's OK");
        // One tap on trRate takes back a star, so three lit stars become two.
        rate.findViewById(R.id.trRate).performClick();
        assertEquals(2, lit(rate));
        // A long press on the submit star sends the current rating of 2, which is checked below as
        // the stored response.
        rate.findViewById(R.id.imgRateSubmit).performLongClick();
        assertTrue(until(says("Thank you, you earned 10 points!")));
        assertEquals(2, new JSONObject(stored(id(6)).getData_answer()).getInt("response"));
        assertTrue(until(closed(rate)));
        Phone.back(screen(home), rate);
        Activity again = tap(home, id(6));
        assertEquals("You already participate", ShadowToast.getTextOfLatestToast());
        // On reopening, the two sent stars must light again and the submit star must be hidden, so
        // no further rating can be added.
        assertEquals(2, lit(again));
        assertEquals(View.GONE, again.findViewById(R.id.imgRateSubmit).getVisibility());
    }

    @Test
    public void starsStayWithinOneToFiveAndARefusedRatingShowsTheServersMessage() throws Exception {
        ACT_HOME home = open();
        Activity rate = tap(home, id(6));
        // taking a star back when none is lit changes nothing
        rate.findViewById(R.id.trRate).performClick();
        // Five taps light every star, with the label moving from "Hated it" up to "Loved it".
        star(rate, 1, "Hated it");
        star(rate, 2, "Disliked it");
        star(rate, 3, "It's OK");
        star(rate, 4, "Liked it");
        star(rate, 5, "Loved it");
        // rlAnswer holds the flying star views. Its child count is taken before a sixth tap to
        // check that no new star is launched once five are lit.
        ViewGroup flying = (ViewGroup) rate.findViewById(R.id.rlAnswer);
        int stars = flying.getChildCount();
        rate.findViewById(R.id.imgRateSubmit).performClick();
        assertEquals(stars, flying.getChildCount());
        // Six take-backs from five stars: the sixth meets zero lit stars and must not go below it.
        for (int i = 0; i < 6; i++) {
            rate.findViewById(R.id.trRate).performClick();
        }
        assertEquals(0, lit(rate));
        // A long press with no stars lit must be refused with the range message, not sent.
        rate.findViewById(R.id.imgRateSubmit).performLongClick();
        assertTrue(until(says("Please give from 1 to 5 stars")));
        // performLongClick dispatches no touch events, so the hold is released with a hand-made
        // ACTION_UP. The card must still be unanswered, and a further tap must still light one
        // star.
        rate.findViewById(R.id.imgRateSubmit).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertFalse(stored(id(6)).getIs_answer());
        star(rate, 1, "Hated it");
    }

    @Test
    public void leavingWhileHoldingTheSubmitStarSendsNothing() throws Exception {
        ACT_HOME home = open();
        Activity rate = tap(home, id(6));
        star(rate, 1, "Hated it");
        // The long press starts the hold. Back and the screen's full pause, stop and destroy
        // follow before the clock is run.
        rate.findViewById(R.id.imgRateSubmit).performLongClick();
        rate.onBackPressed();
        screen(rate).pause().stop().destroy();
        // Runs the clock 5 s so any delayed send has had time to happen; the card must still be
        // unanswered.
        Phone.run(5000);
        assertFalse(stored(id(6)).getIs_answer());
    }
}
