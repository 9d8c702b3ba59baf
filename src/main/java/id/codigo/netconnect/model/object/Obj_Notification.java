/*
 * Realm model for one notification, keyed by notification_id and carrying program, campaign and
 * type ids, schedule strings, a detail payload and answer state. Help_RealmDB queries and sorts by
 * the field names notification_id, type_id, is_answer and is_end, given as strings, so renaming
 * those fields breaks the queries at run time rather than at compile time. Both constructors leave
 * every field non-null unless an argument is null.
 */
package id.codigo.netconnect.model.object;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Obj_Notification extends RealmObject {
    /**
     * Unique per row; copyToRealmOrUpdate replaces the stored row with the same value, so objects
     * left at the default 0 overwrite one another.
     */
    @PrimaryKey
    public int notification_id;
    public int program_id;
    public int program_list_id;
    public int campaign_id;
    public int type_id;
    public String schedule_date;
    public String schedule_start_time;
    public String schedule_end_time;
    public String data_detail;
    /**
     * Boxed Booleans let Realm store null here; the constructors default this field and is_end to
     * false, and ascending sorts place false before true.
     */
    public Boolean is_answer;
    public String data_answer;
    public Boolean is_end;

    /**
     * Realm needs a public no-argument constructor to create instances; this one sets empty-string
     * and zero defaults.
     */
    public Obj_Notification() {
        this.notification_id = 0;
        this.type_id = 0;
        this.program_id = 0;
        this.program_list_id = 0;
        this.campaign_id = 0;
        this.schedule_date = "";
        this.schedule_start_time = "";
        this.schedule_end_time = "";
        this.data_detail = "";
        this.is_answer = false;
        this.data_answer = "";
        this.is_end = false;
    }

    /**
     * Defaults are assigned first and then every field is overwritten by its argument, so the
     * result equals the arguments, nulls included.
     */
    public Obj_Notification(int notification_id, int program_id, int program_list_id, int campaign_id, int type_id,String schedule_date, String schedule_start_time, String schedule_end_time, String data_detail, Boolean is_answer, String data_answer, Boolean is_end) {
        this.notification_id = 0;
        this.type_id = 0;
        this.program_id = 0;
        this.program_list_id = 0;
        this.campaign_id = 0;
        this.schedule_date = "";
        this.schedule_start_time = "";
        this.schedule_end_time = "";
        this.data_detail = "";
        this.is_answer = false;
        this.data_answer = "";
        this.is_end = false;

        this.notification_id = notification_id;
        this.program_id = program_id;
        this.program_list_id = program_list_id;
        this.campaign_id = campaign_id;
        this.type_id = type_id;
        this.schedule_date = schedule_date;
        this.schedule_start_time = schedule_start_time;
        this.schedule_end_time = schedule_end_time;
        this.data_detail = data_detail;
        this.is_answer = is_answer;
        this.data_answer = data_answer;
        this.is_end = is_end;
    }

    /**
     * On a managed object these accessors go through Realm's proxy, and the setters then need an
     * open write transaction.
     */
    public int getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(int notification_id) {
        this.notification_id = notification_id;
    }

    public int getProgram_id() {
        return program_id;
    }

    public void setProgram_id(int program_id) {
        this.program_id = program_id;
    }

    public int getProgram_list_id() {
        return program_list_id;
    }

    public void setProgram_list_id(int program_list_id) {
        this.program_list_id = program_list_id;
    }

    public int getCampaign_id() {
        return campaign_id;
    }

    public void setCampaign_id(int campaign_id) {
        this.campaign_id = campaign_id;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getSchedule_date() {
        return schedule_date;
    }

    public void setSchedule_date(String schedule_date) {
        this.schedule_date = schedule_date;
    }

    public String getSchedule_start_time() {
        return schedule_start_time;
    }

    public void setSchedule_start_time(String schedule_start_time) {
        this.schedule_start_time = schedule_start_time;
    }

    public String getSchedule_end_time() {
        return schedule_end_time;
    }

    public void setSchedule_end_time(String schedule_end_time) {
        this.schedule_end_time = schedule_end_time;
    }

    public String getData_detail() {
        return data_detail;
    }

    public void setData_detail(String data_detail) {
        this.data_detail = data_detail;
    }

    public Boolean getIs_answer() {
        return is_answer;
    }

    public void setIs_answer(Boolean is_answer) {
        this.is_answer = is_answer;
    }

    public String getData_answer() {
        return data_answer;
    }

    public void setData_answer(String data_answer) {
        this.data_answer = data_answer;
    }

    public Boolean getIs_end() {
        return is_end;
    }

    public void setIs_end(Boolean is_end) {
        this.is_end = is_end;
    }

    protected static Date konversiStringkeDate(String tanggalDanWaktuStr , String pola){
        Date tanggalDate = null;
        // Replaces the JVM-wide default time zone, so every later SimpleDateFormat or Calendar in
        // the process, including HelpDate's, uses it too.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
        SimpleDateFormat formatter = new SimpleDateFormat(pola);
        try {
            // An unparsable string leaves null as the result.
            tanggalDate = formatter.parse(tanggalDanWaktuStr);
        } catch (ParseException e) {}
        return tanggalDate;
    }


}
