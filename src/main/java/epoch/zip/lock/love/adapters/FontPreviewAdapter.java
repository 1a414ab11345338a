package epoch.zip.lock.love.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import epoch.zip.lock.love.R;

/**
 * Custom ArrayAdapter for displaying font previews.
 * Renders text "John" in each specified font to show how it looks.
 * Used in the name font selection dialog.
 */
public class FontPreviewAdapter extends ArrayAdapter<String> {

    private final Activity activity;
    private final String[] fontNames;

    /**
     * Constructs a FontPreviewAdapter with the specified activity and font names.
     *
     * @param activity  The Activity used to inflate views
     * @param fontNames Array of font file names (relative to assets folder)
     */
    public FontPreviewAdapter(Activity activity, String[] fontNames) {
        // The base adapter also gets the array, so getCount matches the number of font names.
        super(activity, R.layout.dlg_set_name_font_row, fontNames);
        this.activity = activity;
        this.fontNames = fontNames;
    }

    /**
     * Provides the view for each font preview item.
     * Loads the font from assets and applies it to a TextView.
     *
     * @param position    The position of the item within the adapter's data set
     * @param convertView Old view (not reused)
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A new row is inflated on every call and convertView is ignored, so each scroll
        // re-creates views and reloads fonts.
        View rowView = inflater.inflate(R.layout.dlg_set_name_font_row, null, true);

        try {
            TextView txtNameRow = rowView.findViewById(R.id.txt_SetNameRow);
            // Reads the font file from the assets on every call; an invalid path throws and is
            // caught below.
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), fontNames[position]);

            // If the font fails to load, these lines are skipped and the row shows the layout's
            // default text.
            txtNameRow.setText("John");
            txtNameRow.setTypeface(font);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The row is returned even when the setup failed.
        return rowView;
    }
}
