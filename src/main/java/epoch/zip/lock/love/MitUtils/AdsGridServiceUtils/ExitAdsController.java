package epoch.zip.lock.love.MitUtils.AdsGridServiceUtils;

/*
 * Plain stand-in: the maker's cross-promotion ad server is not rebuilt. The exit screen is a plain
 * confirmation dialog with no promoted apps.
 */

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks whether to leave the app: "Yes" finishes the activity, "No" closes the dialog.
 */
public class ExitAdsController {

    private final Activity activity;
    /**
     * Holds the last dialog built, so show() can tell whether one is still on screen.
     */
    private AlertDialog dialog;

    public ExitAdsController(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // No dialog once the activity is finishing, since its window is on its way out.
        if (activity.isFinishing()) {
            return;
        }
        // One dialog at a time: a second tap while it is open does not stack another.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle("Exit")
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Dismissed before finish so the dialog does not outlive the activity's
                        // window.
                        dialogInterface.dismiss();
                        activity.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                })
                .create();
        dialog.show();
    }
}
