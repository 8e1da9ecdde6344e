package vn.caltanex.smsscheduler.callback;

import android.view.View;

/**
 * Reports an action on a list item, given by its position, an action string and a payload.
 */
public interface ViewActionCallback {
    void onItemAction(View view, int position, String action, String payload);
}
