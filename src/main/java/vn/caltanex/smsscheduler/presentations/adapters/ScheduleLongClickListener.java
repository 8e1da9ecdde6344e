/*
 * Passes a long press on a schedule row to the adapter's longClickListener with the pressed view,
 * the schedule's id and status, and a "name (phone)" title.
 */
package vn.caltanex.smsscheduler.presentations.adapters;

import android.view.View;

import vn.caltanex.smsscheduler.model.Schedule;

class ScheduleLongClickListener implements View.OnLongClickListener {
    final MainListAdapter adapter;
    final Schedule schedule;

    ScheduleLongClickListener(MainListAdapter adapter, Schedule schedule) {
        this.adapter = adapter;
        this.schedule = schedule;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.longClickListener.onItemAction(v, schedule.getId(), schedule.getStatus(), String.format("%s (%s)", schedule.getName(), schedule.getPhoneNumber()));
        // Returning true consumes the long press.
        return true;
    }
}
