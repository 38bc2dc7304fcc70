/*
 * Checks that EditTextAttributeViewHolder reports edits to its listener only when the field's text
 * changes after binding. Binding must fill the name and field without counting as an edit.
 */
package app.elralor.adapter;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditTextAttributeViewHolderTest {

    @Test
    public void bindingDoesNotReportAnEditButTypingDoes() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        EditTextAttributeViewHolder holder = new EditTextAttributeViewHolder(
                LayoutInflater.from(parent.getContext()), parent);
        List<String> edits = new ArrayList<>();
        // Records each reported value, so the list's size counts how many edits were reported.
        holder.listener = (editText, value) -> edits.add(value);

        // Binding right after the listener is set must not report the bound value as an edit.
        holder.bind("Price", "100", "Any");
        assertEquals(0, edits.size());
        assertEquals("Price", holder.nameView.getText().toString());

        // A later setText counts as typing, and the new text is reported once.
        holder.editText.setText("250");
        assertEquals(1, edits.size());
        assertEquals("250", edits.get(0));
    }
}
