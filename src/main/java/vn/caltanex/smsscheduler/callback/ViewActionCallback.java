package vn.caltanex.smsscheduler.callback;

import android.view.View;

/**
 * Reports a long press on a list item, given by its id, its status and its label.
 */
public interface ViewActionCallback {
    void onItemAction(View view, int id, String status, String label);
}
