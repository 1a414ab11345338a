package epoch.zip.lock.love.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import epoch.zip.lock.love.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Custom ArrayAdapter for displaying date and time font previews.
 * Renders current date/time using each specified font to show how it looks.
 * Used in the date/time font selection dialog.
 */
public class DateFontAdapter extends ArrayAdapter<String> {

    private final Activity activity;
    private final String[] fontNames;

    /**
     * Constructs a DateFontAdapter with the specified activity and font names.
     *
     * @param activity  The Activity used to inflate views
     * @param fontNames Array of font file names (relative to assets folder)
     */
    public DateFontAdapter(Activity activity, String[] fontNames) {
        // The layout and row id differ from FontPreviewAdapter's, so the two adapters are not
        // interchangeable.
        super(activity, R.layout.dlg_sel_font_row, fontNames);
        this.activity = activity;
        this.fontNames = fontNames;
    }

    /**
     * Provides the view for each font preview item.
     * Loads the font from assets and applies it to a TextView displaying current date/time.
     *
     * @param position    The position of the item within the adapter's data set
     * @param convertView Old view (not reused)
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflating without a parent means the row root's layout params are not applied from the
        // list.
        View rowView = inflater.inflate(R.layout.dlg_sel_font_row, null, true);

        try {
            TextView txtNameRow = rowView.findViewById(R.id.txtNameRow);
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), fontNames[position]);

            Calendar now = Calendar.getInstance();
            // "hh" is a 12-hour clock with no AM/PM marker, so 15:05 is shown as "03:05".
            String time = new SimpleDateFormat("hh:mm").format(now.getTime());
            // The day and month names use the default locale, for example "Monday, March 4".
            String date = new SimpleDateFormat("EEEE, MMMM d").format(now.getTime());

            // The date and time are taken once, when each row is built, so rows made at different
            // moments can show different times.
            txtNameRow.setText(time + "\n" + date);
            txtNameRow.setTypeface(font);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowView;
    }
}
