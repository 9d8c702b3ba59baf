package id.codigo.netconnect.quest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import id.codigo.netconnect.Phone;
import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.model.singelton.TonTime;
import id.codigo.netconnect.view.activity.profile.ACT_Profile;
import id.codigo.netconnect.view.activity.quest.ACT_QuestList;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** What a person does and sees around the quest and profile screens, shared by the tests here. */
class Steps {

    /** A new backend stand-in, the demo user signed in and the server clock taken, as the splash screen leaves the phone. */
    static StubServer signedIn() throws Exception {
        StubServer server = Phone.server();
        Phone.signIn("demo@netconnect.test", "Demo1234");
        Phone.clock();
        return server;
    }

    /** The home menu's profile item starts ACT_Profile with no extras. */
    static Activity profile() {
        return Phone.open(new Intent(Phone.app(), ACT_Profile.class));
    }

    /** The home menu's quest item starts ACT_QuestList with no extras; its four quests. */
    static View[] questList() {
        Activity list = Phone.open(new Intent(Phone.app(), ACT_QuestList.class));
        return rows((RecyclerView) list.findViewById(R.id.rvQuest), 4);
    }

    /** The server's today in this pattern. */
    static String today(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(TonTime.getInstance().getDateMiliSecond()));
    }

    /**
     * Answers the open card of this type of the program on air, with the params its card screen
     * sends (ACT_Quiz, ACT_Vote, ACT_FYI, ACT_Rate, ACT_Game); the card's title.
     */
    static String answer(int type) throws Exception {
        JSONObject data = new JSONObject(Phone.post(ConfigUrl.CURRENT_ACTIVITY, "user_id=1")).getJSONObject("data");
        JSONArray cards = data.getJSONArray("activity");
        for (int i = 0; i < cards.length(); i++) {
            JSONObject card = cards.getJSONObject(i);
            if (card.getInt("notification_type_id") != type || card.getJSONObject("detail").getBoolean("is_end")) {
                continue;
            }
            int id = card.getInt("notification_id");
            String form = "user_id=1&notification_id=" + id + "&campaign_id=" + card.getInt("campaign_id")
                    + "&program_id=" + card.getInt("program_id") + "&program_list_id=" + card.getInt("program_list_id");
            String[] ask = type == ConfigParams.TYPEIDQUIZ ? new String[]{ConfigUrl.QUIZ, "&respond_id=1&initial=A"}
                    : type == ConfigParams.TYPEIDVOTE ? new String[]{ConfigUrl.VOTE, "&vote_id=" + id + "&vote_list_id=1"}
                    : type == ConfigParams.TYPEIDFYI ? new String[]{ConfigUrl.FYI, "&programlist_id=" + card.getInt("program_list_id")}
                    : type == ConfigParams.TYPEIDGAME ? new String[]{ConfigUrl.GAME, "&game_id=" + id + "&token="
                    + card.getJSONObject("detail").getJSONObject("quest").getString("token")}
                    : new String[]{ConfigUrl.RATE, "&rate_count=4"};
            assertEquals("success", new JSONObject(Phone.post(ask[0], form + ask[1])).getString("status"));
            return card.getJSONObject("detail").getJSONObject("quest").getString("title");
        }
        throw new AssertionError("no open card of type " + type);
    }

    /** The name of the program on air (the one whose cards answer() answers). */
    static String programOnAir() throws Exception {
        return new JSONObject(Phone.post(ConfigUrl.CURRENT_ACTIVITY, "user_id=1")).getJSONObject("data")
                .getJSONObject("program").getString("program_name");
    }

    /** The dialog of this type shown last. */
    static <T extends Dialog> T dialog(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Waits until Picasso has put the downloaded picture in (its batches wait on the clock). */
    static boolean pictured(final ImageView image) {
        return Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
                return image.getDrawable() instanceof BitmapDrawable;
            }
        });
    }

    /** Waits until the list shows this many rows; the row views. */
    static View[] rows(final RecyclerView list, final int count) {
        Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == count && list.getChildCount() == count;
            }
        });
        assertEquals(count, list.getChildCount());
        View[] rows = new View[count];
        for (int i = 0; i < count; i++) {
            rows[i] = list.getChildAt(i);
        }
        return rows;
    }
}
