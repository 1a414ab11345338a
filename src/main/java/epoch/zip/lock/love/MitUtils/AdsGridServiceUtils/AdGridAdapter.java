package epoch.zip.lock.love.MitUtils.AdsGridServiceUtils;

/*
 * Plain stand-in: the maker's cross-promotion ad server is not rebuilt. The adapter binds each
 * promoted app's package name into the item layout it is given.
 */

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import epoch.zip.lock.love.R;

import java.util.ArrayList;

/**
 * Shows promoted apps in a grid or list. The layout must hold a TextView with id txt_ad_name.
 */
public class AdGridAdapter extends ArrayAdapter<AdItem> {

    /**
     * Kept because getView inflates this layout itself rather than using ArrayAdapter's default
     * view, which needs the whole layout to be a TextView.
     */
    private final int layoutResId;
    private final LayoutInflater inflater;

    public AdGridAdapter(Context ctx, int layoutResId, ArrayList<AdItem> items) {
        super(ctx, layoutResId, items);
        this.layoutResId = layoutResId;
        this.inflater = LayoutInflater.from(ctx);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; only the name text is set again, so other children
        // keep whatever they already show.
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(layoutResId, parent, false);
        }
        TextView nameView = (TextView) view.findViewById(R.id.txt_ad_name);
        AdItem item = getItem(position);
        // A layout without txt_ad_name, or a null item, leaves the row unbound instead of
        // throwing.
        if (nameView != null && item != null) {
            nameView.setText(item.getPackageName());
        }
        return view;
    }
}
