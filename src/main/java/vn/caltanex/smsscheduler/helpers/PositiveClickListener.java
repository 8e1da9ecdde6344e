package vn.caltanex.smsscheduler.helpers;

import android.content.DialogInterface;

import vn.caltanex.smsscheduler.callback.ConfirmCallback;

/**
 * Invokes the confirm action of a ConfirmCallback.
 *
 */
final class PositiveClickListener implements DialogInterface.OnClickListener {
    
    final ConfirmCallback callback;
    
    /**
     * Constructor PositiveClickListener
     *
     * @param callback The callback.
     */
    PositiveClickListener(ConfirmCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Calls onConfirm for any which value. Button placement is decided where the dialog is
        // built.
        this.callback.onConfirm();
    }
}
