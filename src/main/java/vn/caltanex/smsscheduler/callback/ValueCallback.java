/*
 * Callback that reports one selected integer value to its listener.
 */
package vn.caltanex.smsscheduler.callback;

public interface ValueCallback {
    void onSelected(int value);
}
