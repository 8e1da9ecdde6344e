/*
 * Feeds a list of RepeatOption entries to a spinner, showing each option's label in an
 * item_spinner row. Rows are reused through a holder stored in the view's tag, so findViewById
 * runs only when a row is first inflated. getPosition maps a stored option value back to its
 * index, for example to preselect the option that matches a saved value.
 */
package vn.caltanex.smsscheduler.presentations.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import vn.caltanex.smsscheduler.R;
import vn.caltanex.smsscheduler.model.RepeatOption;

public class SpinnerAdapter extends BaseAdapter {

    private ArrayList<RepeatOption> options;
    private LayoutInflater inflater;

    public SpinnerAdapter(Context context, ArrayList<RepeatOption> options) {
        this.options = options;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Linear search by value with equals, so the first matching option wins. With no match it
     * returns 0: for options valued "a" and "b", getPosition("x") gives 0, selecting the first
     * option.
     */
    public int getPosition(String value) {
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getValue().equals(value)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        SpinnerViewHolder holder = null;

        if (view == null) {
            // Inflating with a null parent means layout params on item_spinner's root are not
            // applied.
            view = inflater.inflate(R.layout.item_spinner, null);
            // well set up the ViewHolder
            holder = new SpinnerViewHolder();
            holder.text = view.findViewById(R.id.tv_display_text);

            // store the holder with the view.
            view.setTag(holder);
        } else {
            // we've just avoided calling findViewById() on resource every time
            // just use the viewHolder
            holder = (SpinnerViewHolder) view.getTag();
        }

        holder.text.setText(getItem(i).getLabel());

        return view;
    }

    @Override
    public RepeatOption getItem(int i) {
        return options.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids are stable only while the list is unchanged.
        return i;
    }

    static class SpinnerViewHolder {
        TextView text;
    }
}
