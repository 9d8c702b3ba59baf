/*
 * Holds the current and next program parsed from JSON and mirrors both in shared preferences, so a
 * new instance can restore them. setData takes a response holding a program object and a
 * next-program object, saves each as a string, then copies their fields; the constructor reads the
 * same two saved strings back. getTo_schedule_time_date turns the stored date and end time into
 * epoch milliseconds through konversiStringkeDate. getInstance keeps the one instance made with
 * the first context passed, and that context is reused for every later save.
 */
package id.codigo.netconnect.model.singelton;

import android.content.Context;
import android.util.Log;

import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.config.ConfigShared;
import id.codigo.netconnect.helper.SharedPreferenceService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class TonCurrentProgram {

    private static TonCurrentProgram ourInstance = null;

    /**
     * These defaults stay in place until a saved or supplied program parses; joined, the date and
     * a time must fit the yyyy-MM-dd HH:mm:ss pattern.
     */
    public int program_id = 0;
    public int program_list_id = 0;
    public String name = "";
    public String schedule_date = "2010-10-10";
    public String from_schedule_time = "00:00:00";
    public String to_schedule_time_date = "23:00:00";
    public String images = "";
    public String dataNextProgram = "";
    public String nextProgramImage = "";
    public String nextProgramName = "";

    /**
     * Lazy and unsynchronized; a context passed after the first call is ignored.
     */
    public static TonCurrentProgram getInstance(Context mContext) {
        if (ourInstance == null) ourInstance = new TonCurrentProgram(mContext);
        return ourInstance;
    }


    private Context context;
    public TonCurrentProgram(Context context) {
        Log.d("SAVE ID","-->"+program_id);
        try {
            this.context=context;
            // With nothing saved the default is an empty string, which JSONObject rejects with
            // JSONException, so a fresh install keeps every default field. A failure here also
            // skips the next-program block below.
            JSONObject dataProgram = new JSONObject(new SharedPreferenceService(context).getString(ConfigShared.shared_data_program,""));
            program_id = dataProgram.getInt(ConfigParams.PROGRAM_ID);
            program_list_id = dataProgram.getInt(ConfigParams.PROGRAM_LIST_ID);
            name = dataProgram.getString(ConfigParams.PROGRAM_NAME);
            schedule_date = dataProgram.getString(ConfigParams.PROGRAM_SCHEDULE_DATE);
            from_schedule_time = dataProgram.getString(ConfigParams.PROGRAM_FROM_SCHEDULE_TIME);
            to_schedule_time_date = dataProgram.getString(ConfigParams.PROGRAM_TO_SCHEDULE_TIME);
            images = dataProgram.getString(ConfigParams.PROGRAM_IMG);

            // Runs only after all current-program fields parsed; a missing key stops the copying
            // there, leaving fields already set in place.
            JSONObject dataProgramNext = new JSONObject(new SharedPreferenceService(context).getString(ConfigShared.shared_data_program_next,""));
            // Keeps the whole next-program object as JSON text for callers that need more than its
            // image and name.
            dataNextProgram = dataProgramNext.toString();
            nextProgramImage = dataProgramNext.getString(ConfigParams.PROGRAM_IMAGE_NEXT);
            nextProgramName = dataProgramNext.getString(ConfigParams.PROGRAM_NAME);
            Log.d("SAVE ID","-->"+dataProgram.toString());
            Log.d("SAVE ID","-->"+dataProgramNext.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects text holding PROGRAM and PROGRAM_NEXT objects; any JSONException is printed and ends
     * the update at that point.
     */
    public void setData(String dataJson){
        Log.d("SAVE ID","-->"+program_id);
        try {
            JSONObject dataObject = new JSONObject(dataJson);

            // Both objects are saved before any field is copied, so the next construction sees
            // them; if PROGRAM_NEXT is absent, the throw comes after the current program is saved
            // but before any field changes.
            new SharedPreferenceService(context).saveString(ConfigShared.shared_data_program, dataObject.getJSONObject(ConfigParams.PROGRAM).toString());
            new SharedPreferenceService(context).saveString(ConfigShared.shared_data_program_next, dataObject.getJSONObject(ConfigParams.PROGRAM_NEXT).toString());

            // Same keys in the same order as the constructor, so saved and live values match.
            JSONObject dataProgram = dataObject.getJSONObject(ConfigParams.PROGRAM);
            program_id = dataProgram.getInt(ConfigParams.PROGRAM_ID);
            program_list_id = dataProgram.getInt(ConfigParams.PROGRAM_LIST_ID);
            name = dataProgram.getString(ConfigParams.PROGRAM_NAME);
            schedule_date = dataProgram.getString(ConfigParams.PROGRAM_SCHEDULE_DATE);
            from_schedule_time = dataProgram.getString(ConfigParams.PROGRAM_FROM_SCHEDULE_TIME);
            to_schedule_time_date = dataProgram.getString(ConfigParams.PROGRAM_TO_SCHEDULE_TIME);
            images = dataProgram.getString(ConfigParams.PROGRAM_IMG);

            JSONObject dataProgramNext = dataObject.getJSONObject(ConfigParams.PROGRAM_NEXT);
            dataNextProgram = dataProgramNext.toString();
            nextProgramImage = dataProgramNext.getString(ConfigParams.PROGRAM_IMAGE_NEXT);
            nextProgramName = dataProgramNext.getString(ConfigParams.PROGRAM_NAME);
            Log.d("SAVE ID","-->"+dataProgram.toString());
            Log.d("SAVE ID","-->"+dataProgramNext.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSchedule_date() {
        return schedule_date;
    }

    public void setSchedule_date(String schedule_date) {
        this.schedule_date = schedule_date;
    }

    public String getFrom_schedule_time() {
        return from_schedule_time;
    }

    public void setFrom_schedule_time(String from_schedule_time) {
        this.from_schedule_time = from_schedule_time;
    }

    /**
     * Joins date and end time into one pattern string, e.g. the defaults give "2010-10-10
     * 23:00:00", read as Asia/Jakarta time and returned as epoch milliseconds. Text that fails to
     * parse gives 0, an end already passed.
     */
    public long getTo_schedule_time_date() {
        String pola = "yyyy-MM-dd HH:mm:ss";
        String time = schedule_date+" "+to_schedule_time_date;
        Log.d("Ton TIme",time);


        Date waktuSatu = konversiStringkeDate(time, pola);

            return waktuSatu == null ? 0 : waktuSatu.getTime();

    }

    public void setTo_schedule_time_date(String to_schedule_time_date) {
        this.to_schedule_time_date = to_schedule_time_date;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getDataNextProgram() {
        return dataNextProgram;
    }

    public void setDataNextProgram(String dataNextProgram) {
        this.dataNextProgram = dataNextProgram;
    }

    public String getNextProgramImage() {
        return nextProgramImage;
    }

    public void setNextProgramImage(String nextProgramImage) {
        this.nextProgramImage = nextProgramImage;
    }

    public String getNextProgramName() {
        return nextProgramName;
    }

    public void setNextProgramName(String nextProgramName) {
        this.nextProgramName = nextProgramName;
    }

    /**
     * Changes the JVM-wide default time zone to Asia/Jakarta before building the formatter, so the
     * parse reads the text as Jakarta time and later default-zone code also sees that zone.
     * Unparsable text is swallowed and yields null.
     */
    protected static Date konversiStringkeDate(String tanggalDanWaktuStr, String pola) {

        Date tanggalDate = null;
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
        SimpleDateFormat formatter = new SimpleDateFormat(pola);

        try {
            tanggalDate = formatter.parse(tanggalDanWaktuStr);

        } catch (ParseException pe) {
        }

        return tanggalDate;

    }




}
