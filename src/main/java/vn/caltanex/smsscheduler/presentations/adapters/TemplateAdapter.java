/*
 * Lists message templates as rows, showing each template's name and content. Rows come from
 * item_template and bind their views through ButterKnife. Binding attaches a click listener that
 * hands the whole Template to this adapter's clickListener. It also sets the row background by the
 * sign of the template id. The adapter holds the caller's list directly.
 */
package vn.caltanex.smsscheduler.presentations.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.ArrayList;

import vn.caltanex.smsscheduler.R;
import vn.caltanex.smsscheduler.callback.TemplateCallback;
import vn.caltanex.smsscheduler.model.Template;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.ViewHolder> {


    TemplateCallback clickListener;

    private ArrayList<Template> items;

    Context context;

    public TemplateAdapter(Context context, ArrayList<Template> list, TemplateCallback clickListener) {
        this.items = list;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Template template = items.get(position);
        // A null entry returns before any view is touched, so the row keeps its previous contents
        // and listener.
        if (template == null) {
            return;
        }

        // add details to list
        holder.llItemLayout.setOnClickListener(new TemplateItemClickListener(this, template));

        // Templates with a negative id get a different background from the rest.
        // setBackgroundColor reads the int as ARGB, so the top byte is alpha: 0x64 = 100 of 255
        // for the first colour, 0xFF (opaque) for the second.
        holder.llItemLayout.setBackgroundColor(template.getId() < 0 ? 0x64545F5B : 0xFF4C898E);

        holder.tvTemplateName.setText(template.getName());

        holder.tvTemplateContent.setText(template.getContent());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // attachToRoot is false so the RecyclerView adds the row itself while the parent still
        // provides the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_template, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so changes made elsewhere must be followed by a
        // notify call.
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTemplateName;

        TextView tvTemplateContent;

        LinearLayout llItemLayout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
