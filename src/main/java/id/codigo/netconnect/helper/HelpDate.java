/*
 * Date helpers: two measure the gap from the TonTime singleton's millisecond value to a target
 * Date, as a rounded-up day count or a minutes:seconds string, and two parse or re-pattern date
 * strings with SimpleDateFormat, yielding null or the unchanged input when parsing fails.
 */
package id.codigo.netconnect.helper;

import android.util.Log;

import id.codigo.netconnect.model.singelton.TonTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HelpDate {

    /**
     * Returns whole days to waktuDua, adding one when any hour or minute is left over: 1 day 3
     * hours ahead gives "2", and 30 seconds ahead gives "0". A past target makes every part zero
     * or negative, since Java division truncates toward zero, so no day is added.
     */
    public static String selisihDate(Date waktuDua) {
        long waktuSatu = TonTime.getInstance().getDateMiliSecond();
        long waktuAwal = (waktuDua.getTime() - waktuSatu);

        long detik = (waktuAwal / 1000) % 60;
        long menit = (waktuAwal / (60 * 1000)) % 60;
        long jam = (waktuAwal / (60 * 60 * 1000)) % 24;
        long day = (waktuAwal / (1000 * 60 * 60 * 24));

        String difference = "";
        if (jam  < 10)
            difference = difference + "0";
        difference = difference + jam + ":";
        if (menit  < 10)
            difference = difference + "0";
        difference = difference + menit + ":";
        if (detik  < 10)
            difference = difference + "0";
        difference = difference + detik;

        Log.d("log"," --> "+day+" --> "+jam);
        if (jam > 0 || menit > 0)
            day = day+1;

        return  day+"";
    }

    /**
     * Returns "MM:SS" of the gap and ignores days; any leftover hour adds exactly 60 minutes, so 1
     * h 5 min 7 s ahead gives "65:07".
     */
    public static String selisihDateTime(Date waktuDua) {
        long waktuSatu = TonTime.getInstance().getDateMiliSecond();
        long waktuAwal = (waktuDua.getTime() - waktuSatu);

        long detik = (waktuAwal / 1000) % 60;
        long menit = (waktuAwal / (60 * 1000)) % 60;
        long jam = (waktuAwal / (60 * 60 * 1000)) % 24;
        long day = (waktuAwal / (1000 * 60 * 60 * 24));

        if (jam > 0)
            menit = menit +60;
        String minuteTemp, secondTemp;
        secondTemp = "";
        minuteTemp = "";

        if (menit < 10)
            minuteTemp = "0"+menit;
        else
            minuteTemp = ""+menit;

        if (detik < 10)
            secondTemp = "0"+detik;
        else
            secondTemp = ""+detik;

        return minuteTemp+":"+secondTemp;
    }

    public static Date konversiStringkeDate(String tanggalDanWaktuStr , String pola){
        Date tanggalDate = null;
        // Uses the default locale and time zone; an invalid pattern throws
        // IllegalArgumentException, while an unparsable string leaves null as the result.
        SimpleDateFormat formatter = new SimpleDateFormat(pola);
        try {
            tanggalDate = formatter.parse(tanggalDanWaktuStr);
        } catch (ParseException e) {}
        return tanggalDate;
    }

    /**
     * Reformats a date string from oldFormat into newFormat; if parsing fails, the string comes
     * back unchanged.
     */
    public static String setDateFormat(String date, String oldFormat, String newFormat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                newFormat);

        SimpleDateFormat timeFormat = new SimpleDateFormat(oldFormat);
        Date myDate = null;
        try {
            myDate = timeFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }


        String finalDate = dateFormat.format(myDate);

        System.out.println(finalDate);
        return finalDate;
    }

}
