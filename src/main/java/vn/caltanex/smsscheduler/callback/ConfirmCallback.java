/*
 * Two-outcome callback: one method to confirm, one to cancel.
 */
package vn.caltanex.smsscheduler.callback;

public interface ConfirmCallback {
    void onConfirm();
    
    void onCancel();
}
