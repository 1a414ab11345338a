/*
 * Fills three text views with the current time, date and AM/PM marker each time updateTime is
 * called; the caller decides how often that happens.
 */
package epoch.zip.lock.love.utils;

import android.annotation.SuppressLint;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ClockUpdater
{
    private String days[] = {"Sun", "Mon", "Tue", "Wed", "Thur", "Fri", "Sat"};
    private String month[] = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};

    private TextView timeView = null;
    private TextView dateView = null;
    private TextView amPmView = null;

    public ClockUpdater(TextView timeView, TextView dateView,TextView amPmView)
    {
        this.timeView = timeView;
        this.dateView = dateView;
        this.amPmView=amPmView;
    }

    /**
     * Each call builds new formats, which use the default locale and time zone at that moment. At
     * 14:05 the time view gets "2:05", a 12-hour clock with no leading zero on the hour, and the
     * marker view gets "PM". The date view gets a two-digit day, the short month name and a
     * two-digit year.
     */
    @SuppressLint("SimpleDateFormat")
    public void updateTime() {
        // Nothing is written unless both the time view and the date view were supplied.
        if (timeView != null && dateView != null) {



            final Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd MMM yy");
            SimpleDateFormat dfTime = new SimpleDateFormat("h:mm");
            SimpleDateFormat amPmFormat = new SimpleDateFormat("aa");
            String formattedDate = df.format(c.getTime());
            String formattedTime = dfTime.format(c.getTime());
            String formattedAm = amPmFormat.format(c.getTime());
            int hours = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            String day = days[c.get(Calendar.DAY_OF_WEEK) - 1];
            int date = c.get(Calendar.DATE);
            String week = month[c.get(Calendar.MONTH)];

            String hr = "";
            if (hours < 10)
                hr = hr + "" + 0;

            hr = hr + hours + ":";

            if (minute < 10) {
                hr = hr + "0";
            }
            hr = hr + minute;

            String date_fo = day + "  " + date + " " + week;

            timeView.setText(formattedTime);
            dateView.setText(formattedDate);
            amPmView.setText(formattedAm);

        }
    }
}
