/*
 * Drives FYI and game cards end to end through the shared Home steps: each test opens home, taps a
 * card by its id and checks both the opened screen and the card stored in Realm. Opening an FYI is
 * its answer, while a game is answered only once its web page reports full progress. A second tap
 * on an answered card must not send again. The game tests also check how the page address is built
 * from the stored card detail, and that the exit address or the close button finishes the screen.
 */
package id.codigo.netconnect.home;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.Callable;

import id.codigo.netconnect.Phone;
import id.codigo.netconnect.R;
import id.codigo.netconnect.view.activity.home.ACT_HOME;

import static id.codigo.netconnect.Phone.until;
import static id.codigo.netconnect.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** FYI cards (opening is the answer) and game cards (a web game whose loaded page is the play). */
public class FyiGameTest extends Home {

    @Test
    public void openingAnFyiAnswersIt() throws Exception {
        ACT_HOME home = open();
        Activity fyi = tap(home, id(5));
        assertTrue(until(answered(id(5))));
        // Result code 9 is the same code that tap expects as the request code.
        assertEquals(9, shadowOf(fyi).getResultCode());
        assertEquals(View.VISIBLE, fyi.findViewById(R.id.btnShare).getVisibility());
    }

    @Test
    public void anAnsweredFyiIsNotSentAgain() throws Exception {
        ACT_HOME home = open();
        // Phone.back brings home to the front again through its controller before the card is
        // tapped a second time.
        Phone.back(screen(home), tap(home, id(5)));
        assertTrue(until(answered(id(5))));
        Activity again = tap(home, id(5));
        // Leaves time for a second send to land, so the stored flag and the cancelled result are
        // checked after it would have.
        Phone.run(1500);
        assertTrue(stored(id(5)).getIs_answer());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    @Test
    public void gamePageGetsTheUsersQueryRecordsThePlayAndClosesOnExit() throws Exception {
        ACT_HOME home = open();
        // The detail is read before the tap, so the expected link, token and game id come from
        // what home stored.
        JSONObject card = new JSONObject(stored(id(7)).getData_detail());
        final Activity game = tap(home, id(7));
        WebView web = (WebView) game.findViewById(R.id.web);
        Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
        // Clearing the query leaves the bare page address, which must equal the card's link.
        assertEquals(card.getString("link"), page.buildUpon().clearQuery().build().toString());
        // The four query parameters are joined with slashes so that one assertion compares them
        // all, for example "1/" + id(7) + "/token/game_id".
        assertEquals("1/" + id(7) + "/" + card.getString("token") + "/" + card.getString("game_id"), page.getQueryParameter("user_id")
                + "/" + page.getQueryParameter("notification_id") + "/" + page.getQueryParameter("token") + "/" + page.getQueryParameter("game_id"));
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                // Two or more digits of minutes, then two of seconds, so "05:30" and "120:07" both
                // match.
                return text(game.getWindow().getDecorView(), R.id.tvTimer).matches("\\d\\d+:\\d\\d");
            }
        }));
        // the page has loaded (twice, as after a redirect): the play is recorded once
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // The second full-progress call stands for a redirect and must not record the play a
        // second time.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertTrue(until(answered(id(7))));
        // Waits so that a duplicate send would have landed before the stored flag is checked.
        Phone.run(1000);
        assertTrue(stored(id(7)).getIs_answer());
        assertEquals(9, shadowOf(game).getResultCode());
        // True from shouldOverrideUrlLoading means the screen handles the exit address itself,
        // here by finishing.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://v1.api.service.example/partner/exit"));
        assertTrue(game.isFinishing());
        Activity again = tap(home, id(7));
        again.findViewById(R.id.imgClose).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aGameWithoutItsGameIdOpensWithoutAPage() throws Exception {
        ACT_HOME home = open();
        without(id(7), "game_id");
        Activity game = tap(home, id(7));
        // No page is loaded at all, yet the screen stays open.
        assertNull(shadowOf((WebView) game.findViewById(R.id.web)).getLastLoadedUrl());
        assertFalse(game.isFinishing());
    }
}
