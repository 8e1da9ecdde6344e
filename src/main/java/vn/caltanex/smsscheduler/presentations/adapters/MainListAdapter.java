/*
 * Shows a list of schedules as rows, one per Schedule. onCreateViewHolder inflates a row and its
 * ViewHolder binds the row's views through ButterKnife. onBindViewHolder fills those views from
 * the schedule at that position and attaches fresh click and long-click listeners. The listeners
 * read clickListener and longClickListener from this adapter when fired. The adapter keeps the
 * list it was given, not a copy.
 */
package vn.caltanex.smsscheduler.presentations.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.ArrayList;

import vn.caltanex.smsscheduler.R;
import vn.caltanex.smsscheduler.callback.ValueCallback;
import vn.caltanex.smsscheduler.callback.ViewActionCallback;
import vn.caltanex.smsscheduler.helpers.SmsUtils;
import vn.caltanex.smsscheduler.model.Schedule;

public class MainListAdapter extends RecyclerView.Adapter<MainListAdapter.ViewHolder> {

    ValueCallback clickListener;
    ViewActionCallback longClickListener;

    private ArrayList<Schedule> items;

    private Context context;

    public MainListAdapter(Context context, ArrayList<Schedule> list, ValueCallback clickListener, ViewActionCallback longClickListener) {
        this.items = list;
        this.context = context;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Schedule schedule = items.get(position);
        // A null entry leaves the row's views and listeners as they were.
        if (schedule != null) {
            // add details to list
            holder.rlItemLayout.setOnClickListener(new ScheduleClickListener(this, schedule));
            holder.rlItemLayout.setOnLongClickListener(new ScheduleLongClickListener(this, schedule));

            holder.tvName.setText(String.format("%s (%s)", schedule.getName(), schedule.getPhoneNumber()));

            holder.tvContent.setText(schedule.getContent());

            String type = schedule.getRepeatType();

            // getRepeatType must not be null here, or equals throws.
            boolean isOneTime = type.equals("one_time");

            String label = SmsUtils.getRepeatLabel(context, schedule.getRepeatType());
            holder.tvRepeatType.setText(label);
            // A one-time schedule shows its stored time as is. A repeating one shows the
            // next-occurrence label followed by a time that SmsUtils.computeNextTime derives from
            // the stored time and repeat type.
            holder.tvSchedule.setText(isOneTime ? schedule.getScheduleTime() :
                    String.format("%s: %s", context.getResources().getString(R.string.text_next_occurrence),
                            SmsUtils.computeNextTime(schedule.getScheduleTime(), schedule.getRepeatType())));

            String status = schedule.getStatus();
            String statusLabel =  context.getResources().getString(SmsUtils.getStatusLabelRes(status));
            // For repeating schedules the stored time is appended to the status, as "label: time".
            holder.tvStatus.setText(isOneTime ? statusLabel : String.format("%s: %s", statusLabel, schedule.getScheduleTime()));
            holder.tvStatus.setTextColor(SmsUtils.getStatusColor(status));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // Passing the parent with attachToRoot false lets the row take layout params from the
        // RecyclerView, which attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so a caller that changes it must notify the adapter.
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;

        TextView tvRepeatType;

        TextView tvSchedule;

        TextView tvContent;

        TextView tvStatus;

        RelativeLayout rlItemLayout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
