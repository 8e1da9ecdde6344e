package vn.caltanex.smsscheduler.helpers;

import android.content.DialogInterface;

import vn.caltanex.smsscheduler.callback.ConfirmCallback;

/**
 * Invokes the cancel action of a ConfirmCallback.
 *
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    
    final ConfirmCallback callback;
    
    /**
     * Constructor for this class.
     *
     * @param callback The call back.
     */
    CancelClickListener(ConfirmCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, and the button this listener is attached to decides when
        // it runs.
        this.callback.onCancel();
    }
    
}
