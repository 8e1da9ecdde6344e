/*
 * Holds the dialog to close, given at construction, so a click on whichever view this listener is
 * set on dismisses that dialog.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the store dialog of MainActivity.
 */
class DialogDismissListener implements View.OnClickListener {

    final MainActivity activity;
    final Dialog dialog;

    DialogDismissListener(final MainActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }

}
