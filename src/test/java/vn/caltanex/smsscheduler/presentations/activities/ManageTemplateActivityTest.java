/*
 * Drives ManageTemplateActivity under Robolectric to check three things: the order and colors of
 * the template list, the add, update and delete controls against the database reached through
 * db(), and the picking mode that hands a template's content back to its caller. Each test builds
 * a fresh activity through open, after setting up any database rows it needs, because the list
 * shows what was stored when the activity was opened. row lays the list out before reading a child
 * view, and name reads that row's tv_name text.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import vn.caltanex.smsscheduler.AppTestBase;
import vn.caltanex.smsscheduler.R;
import vn.caltanex.smsscheduler.model.Template;

public class ManageTemplateActivityTest extends AppTestBase {

    /**
     * picking adds the PICK_TEMPLATE_KEY extra with the same value 1108 that SmsActivityTest
     * expects SmsActivity to send, so this matches how the message editor opens the screen.
     */
    private static ManageTemplateActivity open(boolean picking) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageTemplateActivity.class);
        if (picking) {
            intent.putExtra("PICK_TEMPLATE_KEY", 1108);
        }
        // setup() carries the activity through its start-up lifecycle, so its views and list
        // adapter exist before any assertion.
        return Robolectric.buildActivity(ManageTemplateActivity.class, intent).setup().get();
    }

    /**
     * The list is laid out first so its child views exist; index counts the children currently
     * shown, not adapter positions.
     */
    private static View row(ManageTemplateActivity activity, int index) {
        layout(activity.rvListTemplates);
        return activity.rvListTemplates.getChildAt(index);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void listShowsStoredNewestFirstThenDefaults() {
        db().insertTemplate(new Template(0, "Older", "one"));
        db().insertTemplate(new Template(0, "Newer", "two"));
        ManageTemplateActivity activity = open(false);

        // Two stored templates plus three built-in defaults give 5 items: stored ones first with
        // the later insert on top, then the defaults in a fixed order.
        assertEquals(5, activity.rvListTemplates.getAdapter().getItemCount());
        assertEquals("Newer", name(row(activity, 0)));
        assertEquals("Older", name(row(activity, 1)));
        String[] defaults = {"Birthday", "Meeting", "Late"};
        for (int i = 0; i < defaults.length; i++) {
            assertEquals(defaults[i], name(row(activity, 2 + i)));
            // Every default row shares one background color and the stored rows use another,
            // checked on row 0 below.
            assertEquals(0x64545F5B, ((ColorDrawable) row(activity, 2 + i).getBackground()).getColor());
        }
        assertEquals(0xFF4C898E, ((ColorDrawable) row(activity, 0).getBackground()).getColor());
    }

    @Test
    public void templatesAreAddedUpdatedAndDeleted() {
        ManageTemplateActivity activity = open(false);
        // Content is filled but the name is left blank, so add must report the error on the name
        // widget and store nothing.
        activity.edTemplateContent.setText("Hello");
        activity.rlTemplateAdd.performClick();
        assertEquals("This field must not be empty.", activity.widgetTemplateName.getError());
        assertTrue(db().getAllTemplates().isEmpty());

        activity.edTemplateName.setText("Greeting");
        activity.rlTemplateAdd.performClick();
        List<Template> stored = db().getAllTemplates();
        assertEquals(1, stored.size());
        assertEquals("Hello", stored.get(0).getContent());
        // After a successful add the name field is emptied, ready for the next entry.
        assertEquals("", activity.edTemplateName.getText().toString());

        // A default template can be neither updated nor deleted.
        row(activity, 1).performClick();
        // With one stored row at index 0, index 1 is the first default; selecting it fills the
        // editor but keeps update and delete hidden.
        assertEquals("Birthday", activity.edTemplateName.getText().toString());
        assertEquals(View.GONE, activity.rlTemplateUpdate.getVisibility());
        assertEquals(View.GONE, activity.rlTemplateDelete.getVisibility());

        row(activity, 0).performClick();
        assertEquals("Greeting", activity.edTemplateName.getText().toString());
        assertEquals(View.VISIBLE, activity.rlTemplateUpdate.getVisibility());
        assertEquals(View.VISIBLE, activity.rlTemplateDelete.getVisibility());
        activity.edTemplateContent.setText("Hi there");
        activity.rlTemplateUpdate.performClick();
        // Update rewrites the selected stored template's content and leaves it the only stored
        // row.
        assertEquals("Hi there", db().getAllTemplates().get(0).getContent());

        row(activity, 0).performClick();
        // Delete asks for confirmation first, so the row is only removed after pressOk, and the
        // defaults then move up to index 0.
        activity.rlTemplateDelete.performClick();
        pressOk();
        assertTrue(db().getAllTemplates().isEmpty());
        assertEquals("Birthday", name(row(activity, 0)));
    }

    @Test
    public void pickingModeReturnsTheTappedContent() {
        ManageTemplateActivity activity = open(true);
        // In picking mode the name cannot be edited and the whole add/update/delete bar is hidden.
        assertFalse(activity.edTemplateName.isEnabled());
        assertEquals(View.GONE, activity.llActionCrud.getVisibility());
        // With nothing stored, index 2 is the third default; its content returns in the "content"
        // extra with RESULT_OK and the screen closes.
        row(activity, 2).performClick();
        activity.rlSelectTemplate.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Sorry, I am running late.", shadowOf(activity).getResultIntent().getStringExtra("content"));
        assertTrue(activity.isFinishing());

        activity = open(true);
        activity.rlCancel.performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        activity = open(true);
        // In picking mode back closes at once without a confirmation dialog, unlike editing mode
        // in the next test.
        activity.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksInEditingMode() {
        ManageTemplateActivity activity = open(false);
        // In editing mode back first shows a dialog, and the activity keeps running until it is
        // confirmed.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        pressOk();
        assertTrue(activity.isFinishing());
    }
}
