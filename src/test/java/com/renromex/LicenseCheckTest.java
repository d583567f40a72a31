/*
 * Starts the launcher's license check activity, runs the main looper's pending work, and checks
 * that the status text shows the checking message and that no other activity has been started, so
 * the app itself has not opened.
 */
package com.renromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.ScanMyOpelLite.Main.R;
import com.renromex.Licensing.LicenseCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckTest {

    @Test
    public void launcherChecksTheLicenceAndDoesNotOpenTheApp() {
        LicenseCheckActivity activity = Robolectric.setupActivity(LicenseCheckActivity.class);
        ShadowLooper.idleMainLooper();

        TextView status = activity.findViewById(R.id.status_text);
        assertEquals(activity.getString(R.string.checking_license), status.getText().toString());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
