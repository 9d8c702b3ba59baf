/*
 * Holds, for the whole process, a reference time in epoch milliseconds: setStrDate parses a
 * yyyy-MM-dd HH:mm:ss string as Asia/Jakarta time, and setDateMiliSecond then moves the value
 * forward.
 */
package id.codigo.netconnect.model.singelton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TonTime {

    private static TonTime ourInstance = new TonTime();


    String strDate;
    long dateMiliSecond = 0;
    long Milisecond = 0;


    public void setStrDate(String strDate) {

        this.strDate = strDate;
        String pola = "yyyy-MM-dd HH:mm:ss";
        TimeZone.getDefault();


        try {
            Date waktuSatu = konversiStringkeDate(strDate, pola);

        // If parsing fails the helper returns null, so this throws NullPointerException, which the
        // catch prints, leaving dateMiliSecond at its earlier value.
        this.dateMiliSecond =waktuSatu.getTime();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public long getDateMiliSecond() {
        return dateMiliSecond;
    }

    /**
     * Adds to the stored value instead of replacing it, e.g. 1000 added to 5000 gives 6000.
     */
    public void setDateMiliSecond(long MiliSecond) {
        this.dateMiliSecond += MiliSecond;
    }

    public static TonTime getInstance() {
        return ourInstance;
    }

    private TonTime() {
    }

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
