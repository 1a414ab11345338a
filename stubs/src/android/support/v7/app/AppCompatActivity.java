// Stand-in for the support library's android.support.v7.app.AppCompatActivity, written for this
// project: the app's activities only need a plain platform Activity as their base.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
