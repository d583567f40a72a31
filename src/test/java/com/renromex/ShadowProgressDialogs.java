/*
 * Reports whether the latest dialog Robolectric recorded, of any kind, is showing, and false when
 * none was shown.
 */
package com.renromex;

import android.app.Dialog;

import org.robolectric.shadows.ShadowDialog;

/**
 * The wait and progress dialogs the app shows.
 */
public class ShadowProgressDialogs {
    public static boolean latestShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }
}
