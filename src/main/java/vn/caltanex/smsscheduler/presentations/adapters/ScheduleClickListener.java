/*
 * Passes a tap on a schedule row to the adapter's clickListener, sending only the id of the
 * schedule captured when the row was bound.
 */
package vn.caltanex.smsscheduler.presentations.adapters;

import android.view.View;

import vn.caltanex.smsscheduler.model.Schedule;

class ScheduleClickListener implements View.OnClickListener {
    final MainListAdapter adapter;
    final Schedule schedule;
    ScheduleClickListener(MainListAdapter adapter, Schedule schedule) {
        this.adapter = adapter;
        this.schedule = schedule;
    }

    @Override
    public void onClick(View v) {
        adapter.clickListener.onSelected(schedule.getId());
    }
}
