package epoch.zip.lock.love.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import epoch.zip.lock.love.service.LockscreenViewService;

/**
 * Started by LockscreenService when the screen goes off. It only starts the zipper overlay
 * service and finishes, leaving no screen of its own behind.
 */
public class LockscreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context makes the service start independent of this activity, which
        // finishes on the next line.
        startService(new Intent(getApplicationContext(), LockscreenViewService.class));
        finish();
    }
}
