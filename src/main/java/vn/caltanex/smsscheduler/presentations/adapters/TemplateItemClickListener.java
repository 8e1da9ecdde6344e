/*
 * Passes a tap on a template row to the adapter's clickListener with the full Template object
 * captured when the row was bound, not just its id.
 */
package vn.caltanex.smsscheduler.presentations.adapters;

import android.view.View;

import vn.caltanex.smsscheduler.model.Template;

class TemplateItemClickListener implements View.OnClickListener {
    final TemplateAdapter adapter;
    final Template template;

    TemplateItemClickListener(TemplateAdapter adapter, Template template) {
        this.adapter = adapter;
        this.template = template;
    }

    @Override
    public void onClick(View v) {
        adapter.clickListener.onTemplateSelected(template);
    }
}
