/*
 * Tests of the Realm store helper's card and program queries, of TonCurrentProgram's saving and
 * restoring, and of HelpDate's date and countdown texts. card() builds a notification with only
 * the fields the sort and filter read. ids() reduces a result to its ids, so an order can be
 * compared as one string.
 */
package id.codigo.netconnect.helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import id.codigo.netconnect.Phone;
import id.codigo.netconnect.helper.realmdb.Help_RealmDB;
import id.codigo.netconnect.model.object.Obj_Notification;
import id.codigo.netconnect.model.object.Obj_Program;
import id.codigo.netconnect.model.singelton.TonCurrentProgram;
import id.codigo.netconnect.model.singelton.TonTime;
import io.realm.RealmList;

import static org.junit.Assert.assertEquals;

/** The rules of the stored cards and programs, the current program and the date texts. */
@RunWith(RobolectricTestRunner.class)
public class StoreAndDateRulesTest {

    @Before
    public void setUp() {
        Phone.server();
    }

    private static Obj_Notification card(int id, int type, boolean answered, boolean ended) {
        Obj_Notification card = new Obj_Notification();
        card.setNotification_id(id);
        card.setType_id(type);
        card.setIs_answer(answered);
        card.setIs_end(ended);
        return card;
    }

    private static List<Integer> ids(List<Obj_Notification> cards) {
        List<Integer> ids = new ArrayList<>();
        for (Obj_Notification card : cards) {
            ids.add(card.getNotification_id());
        }
        return ids;
    }

    @Test
    public void cardsAreFilteredSortedReplacedByKeyAndCleared() {
        RealmList<Obj_Notification> cards = new RealmList<>();
        cards.add(card(1, 2, true, false));
        cards.add(card(2, 2, false, true));
        cards.add(card(3, 4, false, false));
        cards.add(card(4, 2, false, false));
        new Help_RealmDB(Phone.app()).saveDataAll(cards);

        // unanswered first, then open before ended
        assertEquals("[3, 4, 2, 1]", ids(new Help_RealmDB(Phone.app()).getListNotification()).toString());
        // Filtering on type 2 drops card 3 and keeps the same order for 4, 2, 1.
        assertEquals("[4, 2, 1]", ids(new Help_RealmDB(Phone.app()).getListNotificationByFilter(2)).toString());

        // Saving id 4 again replaces the stored card, not adding a second one. Now answered and
        // ended, it sorts after answered-but-open card 1.
        new Help_RealmDB(Phone.app()).saveData(card(4, 2, true, true));
        assertEquals("[3, 2, 1, 4]", ids(new Help_RealmDB(Phone.app()).getListNotification()).toString());

        new Help_RealmDB(Phone.app()).clearNotification();
        // After clearing, the unsorted list is empty as well.
        assertEquals(0, new Help_RealmDB(Phone.app()).getListNotif().size());
    }

    @Test
    public void programsAreSearchedByCapitalizedKeyAndFavourites() {
        RealmList<Obj_Program> programs = new RealmList<>();
        programs.add(new Obj_Program("1", "News Tonight", "", true));
        programs.add(new Obj_Program("2", "Morning news", "", false));
        programs.add(new Obj_Program("3", "Sport", "", true));
        new Help_RealmDB(Phone.app()).saveDataAll(programs);

        // "nEWs" becomes "News": contains is case sensitive, so "Morning news" is not found
        assertEquals(1, new Help_RealmDB(Phone.app()).getListProgramSearch("nEWs").size());
        // Programs 1 and 3 are the favourites.
        assertEquals(2, new Help_RealmDB(Phone.app()).getListProgramFavorite(true).size());
        // false lists every program
        assertEquals(3, new Help_RealmDB(Phone.app()).getListProgramFavorite(false).size());

        new Help_RealmDB(Phone.app()).clearProgram();
        assertEquals(0, new Help_RealmDB(Phone.app()).getListProgram().size());
    }

    @Test
    public void currentProgramIsRestoredByANewInstance() {
        // setData stores the program and the next program from the JSON; the new instance below
        // must read them back from storage.
        TonCurrentProgram.getInstance(Phone.app()).setData("{\"program\":{\"program_id\":7,\"program_list_id\":70,"
                + "\"program_name\":\"Quiz Night\",\"program_schedule_date\":\"2026-12-18\",\"program_from_schedule_time\":\"20:00:00\","
                + "\"program_to_schedule_time\":\"21:00:00\",\"program_img\":\"http://localhost/img/7.png\"},"
                + "\"program_next\":{\"program_name\":\"Late News\",\"program_image_next\":\"http://localhost/img/8.png\"}}");
        TonCurrentProgram restored = new TonCurrentProgram(Phone.app());
        assertEquals(70, restored.getProgram_list_id());
        assertEquals("Quiz Night", restored.getName());
        assertEquals("Late News", restored.nextProgramName);
    }

    @Test
    public void unreadableDatesAreShownAsSentOrCountAsEnded() {
        // A text that does not fit the given input pattern is returned as it was sent.
        assertEquals("18/12/2026", HelpDate.setDateFormat("18/12/2026", "yyyy-MM-dd", "dd MMM"));
        TonCurrentProgram program = new TonCurrentProgram(Phone.app());
        program.setSchedule_date("");
        // home's timer then loads the current program again
        assertEquals(0, program.getTo_schedule_time_date());
    }

    @Test
    public void dayAndCountdownTexts() {
        // The clock is fixed so that each target below is now plus an exact offset.
        TonTime.getInstance().setStrDate("2026-12-18 10:00:00");
        long now = TonTime.getInstance().getDateMiliSecond();
        // 1 day 2 h is counted as 2 days; seconds alone do not round up
        assertEquals("2", HelpDate.selisihDate(new java.util.Date(now + (26 * 60 * 60 + 0) * 1000L)));
        // Exactly one day plus 30 s gives "1".
        assertEquals("1", HelpDate.selisihDate(new java.util.Date(now + (24 * 60 * 60 + 30) * 1000L)));
        // The countdown is minutes and seconds: 307 s gives 05:07.
        assertEquals("05:07", HelpDate.selisihDateTime(new java.util.Date(now + (5 * 60 + 7) * 1000L)));
        // Minutes do not roll over into hours: 65 min 7 s gives 65:07, not 01:05:07.
        assertEquals("65:07", HelpDate.selisihDateTime(new java.util.Date(now + (65 * 60 + 7) * 1000L)));
    }
}
