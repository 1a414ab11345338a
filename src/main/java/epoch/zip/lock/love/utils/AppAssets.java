/*
 * Holds the app's shared static lookup tables: display strings, drawable resource ids for the
 * zipper, pendant and frame choices, and asset paths of the selectable fonts. Everything is public
 * and static. Apart from the two name constants, every field is non-final, so any code can read or
 * replace it at run time. A position taken from these arrays is valid only while it is below that
 * array's length.
 */
package epoch.zip.lock.love.utils;

import android.graphics.Bitmap;

import epoch.zip.lock.love.R;

import java.util.ArrayList;

public class AppAssets {

    /**
     * AppRater keeps its own private copies of this name and package id, so changing them here
     * does not change the rating dialog.
     */
    public static final String APP_NAME = "Love Zipper Lock Screen";
    public static final String PACKAGE_NAME = "epoch.zip.lock.love";
    public static String DEVELOPER_URL = "https://play.google.com/store/apps/developer?id=Example+Developer";
    /**
     * Built once, when the class loads, from PACKAGE_NAME; changing other fields later does not
     * rebuild it.
     */
    public static String CREATED_VIA_TEXT = "Created via - https://play.google.com/store/apps/details?id=" + PACKAGE_NAME;

    /**
     * A single process-wide list shared by every user of this class; a bitmap added here stays
     * referenced until it is removed or the list is replaced.
     */
    public static ArrayList<Bitmap> bitmapCache = new ArrayList<>();

    /**
     * Forty ids at indexes 0 to 39, where index n holds icon_zipper_(n+1), so index 0 is
     * icon_zipper_1.
     */
    public static Integer[] ZIPPER_ICONS = {
            R.drawable.icon_zipper_1, R.drawable.icon_zipper_2,
            R.drawable.icon_zipper_3, R.drawable.icon_zipper_4,
            R.drawable.icon_zipper_5, R.drawable.icon_zipper_6,
            R.drawable.icon_zipper_7, R.drawable.icon_zipper_8,
            R.drawable.icon_zipper_9, R.drawable.icon_zipper_10,

            R.drawable.icon_zipper_11, R.drawable.icon_zipper_12,
            R.drawable.icon_zipper_13, R.drawable.icon_zipper_14,
            R.drawable.icon_zipper_15, R.drawable.icon_zipper_16,
            R.drawable.icon_zipper_17, R.drawable.icon_zipper_18,
            R.drawable.icon_zipper_19, R.drawable.icon_zipper_20,

            R.drawable.icon_zipper_21, R.drawable.icon_zipper_22,
            R.drawable.icon_zipper_23, R.drawable.icon_zipper_24,
            R.drawable.icon_zipper_25, R.drawable.icon_zipper_26,
            R.drawable.icon_zipper_27, R.drawable.icon_zipper_28,
            R.drawable.icon_zipper_29, R.drawable.icon_zipper_30,

            R.drawable.icon_zipper_31, R.drawable.icon_zipper_32,
            R.drawable.icon_zipper_33, R.drawable.icon_zipper_34,
            R.drawable.icon_zipper_35, R.drawable.icon_zipper_36,
            R.drawable.icon_zipper_37, R.drawable.icon_zipper_38,
            R.drawable.icon_zipper_39, R.drawable.icon_zipper_40,
    };

    /**
     * Twenty-five ids at indexes 0 to 24, numbered one ahead of the index in the same way as the
     * zipper list.
     */
    public static Integer[] PENDANT_ICONS = {
            R.drawable.icon_pendant1, R.drawable.icon_pendant2,
            R.drawable.icon_pendant3, R.drawable.icon_pendant4,
            R.drawable.icon_pendant5, R.drawable.icon_pendant6,
            R.drawable.icon_pendant7, R.drawable.icon_pendant8,
            R.drawable.icon_pendant9, R.drawable.icon_pendant10,
            R.drawable.icon_pendant11, R.drawable.icon_pendant12,
            R.drawable.icon_pendant13, R.drawable.icon_pendant14,
            R.drawable.icon_pendant15, R.drawable.icon_pendant16,
            R.drawable.icon_pendant17, R.drawable.icon_pendant18,
            R.drawable.icon_pendant19, R.drawable.icon_pendant20,
            R.drawable.icon_pendant21, R.drawable.icon_pendant22,
            R.drawable.icon_pendant23, R.drawable.icon_pendant24,
            R.drawable.icon_pendant25
    };

    /**
     * Twenty-two ids at indexes 0 to 21, where index n holds icon_frame(n+1).
     */
    public static Integer[] FRAME_ICONS = {
            R.drawable.icon_frame1, R.drawable.icon_frame2,
            R.drawable.icon_frame3, R.drawable.icon_frame4,
            R.drawable.icon_frame5, R.drawable.icon_frame6,
            R.drawable.icon_frame7, R.drawable.icon_frame8,
            R.drawable.icon_frame9, R.drawable.icon_frame10,
            R.drawable.icon_frame11, R.drawable.icon_frame12,
            R.drawable.icon_frame13, R.drawable.icon_frame14,
            R.drawable.icon_frame15, R.drawable.icon_frame16,
            R.drawable.icon_frame17, R.drawable.icon_frame18,
            R.drawable.icon_frame19, R.drawable.icon_frame20,
            R.drawable.icon_frame21, R.drawable.icon_frame22
    };

    /**
     * Seventeen paths relative to the assets folder. The file numbers skip 3, 11 and 18, so an
     * index does not match its file number: index 2 is style4.ttf and index 9 is style12.ttf. The
     * last four entries are .otf files.
     */
    public static String[] FONT_PATHS = {"fonts/style1.ttf", "fonts/style2.ttf", "fonts/style4.ttf", "fonts/style5.ttf", "fonts/style6.ttf", "fonts/style7.ttf", "fonts/style8.ttf", "fonts/style9.ttf", "fonts/style10.ttf",
            "fonts/style12.ttf", "fonts/style13.ttf", "fonts/style14.ttf", "fonts/style15.ttf", "fonts/style16.otf", "fonts/style17.otf", "fonts/style19.otf", "fonts/style20.otf"};
}
