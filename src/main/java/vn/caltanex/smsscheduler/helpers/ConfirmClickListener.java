/*
 * Dialog button listener that ignores which dialog or button fired and simply calls onConfirm on
 * the ConfirmCallback it was built with.
 */
package vn.caltanex.smsscheduler.helpers;

import android.content.DialogInterface;

import vn.caltanex.smsscheduler.callback.ConfirmCallback;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    
    final ConfirmCallback callback;
    
    ConfirmClickListener(ConfirmCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onConfirm();
    }
    
}
