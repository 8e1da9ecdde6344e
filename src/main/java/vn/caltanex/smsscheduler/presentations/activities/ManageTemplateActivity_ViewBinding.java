/*
 * Binds the views of the template-management screen into the fields of a ManageTemplateActivity.
 * The constructor looks up each view id inside the given source view and assigns it to the
 * matching field. unbind later sets every one of those fields back to null.
 * Utils.findRequiredViewAsType raises an error naming the field when a view is absent, so each id
 * below must exist in the layout that was inflated. Call the constructor first and unbind at most
 * once.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import vn.caltanex.smsscheduler.R;

public class ManageTemplateActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private ManageTemplateActivity target;

  /**
   * Each lookup searches source, which is normally the activity's root view, so the activity's
   * layout must be set before this runs.
   */
  public ManageTemplateActivity_ViewBinding(ManageTemplateActivity target, View source) {
    this.target = target;

    target.widgetTemplateName = Utils.findRequiredViewAsType(source, R.id.wg_template_name, "field 'widgetTemplateName'", TextInputLayout.class);
    target.widgetTemplateContent = Utils.findRequiredViewAsType(source, R.id.wg_template_content, "field 'widgetTemplateContent'", TextInputLayout.class);
    target.edTemplateName = Utils.findRequiredViewAsType(source, R.id.ed_template_name, "field 'edTemplateName'", EditText.class);
    target.edTemplateContent = Utils.findRequiredViewAsType(source, R.id.ed_template_content, "field 'edTemplateContent'", EditText.class);
    target.llActionCrud = Utils.findRequiredViewAsType(source, R.id.ll_action_crud, "field 'llActionCrud'", LinearLayout.class);
    target.rlTemplateAdd = Utils.findRequiredViewAsType(source, R.id.rl_template_add, "field 'rlTemplateAdd'", RelativeLayout.class);
    target.rlTemplateUpdate = Utils.findRequiredViewAsType(source, R.id.rl_template_update, "field 'rlTemplateUpdate'", RelativeLayout.class);
    target.rlTemplateDelete = Utils.findRequiredViewAsType(source, R.id.rl_template_delete, "field 'rlTemplateDelete'", RelativeLayout.class);
    // The field name and the view id differ here, so renaming either one means editing both sides.
    target.rlActionTemplateGroup = Utils.findRequiredViewAsType(source, R.id.rl_action_template, "field 'rlActionTemplateGroup'", RelativeLayout.class);
    target.rlSelectTemplate = Utils.findRequiredViewAsType(source, R.id.rl_select_template, "field 'rlSelectTemplate'", RelativeLayout.class);
    target.rlCancel = Utils.findRequiredViewAsType(source, R.id.rl_cancel, "field 'rlCancel'", RelativeLayout.class);
    // The id is singular while the field is plural; keep the id when renaming the field.
    target.rvListTemplates = Utils.findRequiredViewAsType(source, R.id.rv_list_template, "field 'rvListTemplates'", RecyclerView.class);
    target.llMainLayout = Utils.findRequiredViewAsType(source, R.id.ll_main_layout, "field 'llMainLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ManageTemplateActivity target = this.target;
    // Clearing a second time is treated as a misuse and throws rather than being silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the view references.
    target.widgetTemplateName = null;
    target.widgetTemplateContent = null;
    target.edTemplateName = null;
    target.edTemplateContent = null;
    target.llActionCrud = null;
    target.rlTemplateAdd = null;
    target.rlTemplateUpdate = null;
    target.rlTemplateDelete = null;
    target.rlActionTemplateGroup = null;
    target.rlSelectTemplate = null;
    target.rlCancel = null;
    target.rvListTemplates = null;
    target.llMainLayout = null;
  }
}
