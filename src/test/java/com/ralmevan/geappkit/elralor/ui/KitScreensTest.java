/*
 * Drives the attribute screens under Robolectric. SingleChoiceActivity and MultipleChoiceActivity
 * each return their picks with the caller's index. FilterActivity builds rows from a site config
 * and starts those pickers. It then writes the picks, typed values and grid selections back into
 * the config it returns. Robolectric does not deliver activity results, so each test builds the
 * picker from the intent the filter started and feeds the picker's result back by calling
 * onActivityResult itself. Rows locates, reads and clicks list rows.
 */
package com.ralmevan.geappkit.elralor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.elralor.adapter.ChoiceAttributeViewHolder;
import app.elralor.adapter.EditTextAttributeViewHolder;
import app.elralor.adapter.MultipleChoiceAttributeViewHolder;
import app.model.Attribute;
import app.model.AttributeOption;
import app.model.SiteConfig;
import sg.dorladex.propertydb.R;
import testsupport.Rows;

@RunWith(RobolectricTestRunner.class)
public class KitScreensTest {
    /**
     * JSON written with single quotes for readability; start swaps them for double quotes before
     * use.
     */
    static final String TENURE = "{'name':'Tenure','field_type':7,'options':[{'id':1,'name':'Freehold'},{'id':2,'name':'Leasehold'}]}";
    static final String FACILITIES = "{'name':'Facilities','field_type':8,'options':[{'id':3,'name':'Pool'},{'id':4,'name':'Gym'},{'id':5,'name':'Tennis'}]}";
    static final String BEDROOMS = "{'name':'Bedrooms','field_type':9,'options':[{'id':6,'name':'1'},{'id':7,'name':'2'},{'id':8,'name':'3'}]}";

    /**
     * A negative index leaves the index extra out, as the filter screen gets no index.
     */
    static <T extends Activity> T start(Class<T> screen, String key, String json, int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, json.replace('\'', '"'));
        return Robolectric.buildActivity(screen, index < 0 ? intent : intent.putExtra("com.ralmevan.geappkit.attribute_index", index)).setup().get();
    }

    /**
     * Names of the selected options, in the options' own order and not the order they were
     * clicked.
     */
    static List<String> names(List<AttributeOption> options) {
        return options.stream().filter(o -> o.selected).map(AttributeOption::getName).collect(Collectors.toList());
    }

    @Test
    public void singleChoiceReturnsTheOptionPickedFromTheSearch() {
        // Index 3 is an arbitrary caller index that must come back unchanged.
        SingleChoiceActivity picker = start(SingleChoiceActivity.class, "com.ralmevan.geappkit.attribute", TENURE, 3);
        // "lease" matches "Leasehold" although the case differs, and it hides "Freehold".
        picker.searchEdit.setText("lease");
        assertEquals(List.of("Leasehold"), Rows.texts(picker.recyclerView));
        // Tapping a row returns at once: OK, the caller's index and the picked option's id, 2, and
        // the screen finishes.
        Rows.click(picker.recyclerView, 0);
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(3, result.getIntExtra("com.ralmevan.geappkit.attribute_index", -1));
        assertEquals(2, new Gson().fromJson(result.getStringExtra("com.ralmevan.geappkit.attribute_option"), AttributeOption.class).getId());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void multipleChoiceReturnsTheAttributeWithEarlierAndNewPicks() {
        // Marks Tennis as already selected before the picker opens.
        String json = FACILITIES.replace("]}", "],'selectedOptions':[{'id':5,'name':'Tennis'}]}");
        MultipleChoiceActivity picker = start(MultipleChoiceActivity.class, "com.ralmevan.geappkit.attribute", json, 4);
        // Row 0 is Pool, added to the earlier pick.
        Rows.click(picker.recyclerView, 0);
        picker.applyButton.performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(4, result.getIntExtra("com.ralmevan.geappkit.attribute_index", -1));
        Attribute attribute = new Gson().fromJson(result.getStringExtra("com.ralmevan.geappkit.attribute"), Attribute.class);
        // Earlier and new picks come back together, in option order.
        assertEquals(List.of("Pool", "Tennis"), names(attribute.getOptions()));
    }

    @Test
    public void filterReturnsTypedPricePickedChoicesAndGridSelection() {
        // The group with no attributes gets no header row, which is why the count below is 8.
        String config = "{'currency_symbol':'S$','attribute_groups':[{'name':'Empty','attributes':[]},{'name':'Home','attributes':["
                + "{'name':'Min price','field_type':2,'type':8}," + TENURE + "," + FACILITIES + "," + BEDROOMS + "]}]}";
        FilterActivity filter = start(FilterActivity.class, "com.ralmevan.geappkit.attribute_set", config, -1);
        // Rows: the Home header, the four attributes, an empty row, the apply button, an empty row.
        assertEquals(8, filter.recyclerView.getAdapter().getItemCount());
        ((EditTextAttributeViewHolder) Rows.row(filter.recyclerView, 1)).editText.setText("1200000");

        ((ChoiceAttributeViewHolder) Rows.row(filter.recyclerView, 2)).editText.performClick();
        ShadowActivity.IntentForResult single = shadowOf(filter).getNextStartedActivityForResult();
        // Builds the picker from the intent the filter actually started, so the extras the filter
        // sends are what is tested.
        SingleChoiceActivity singlePicker = Robolectric.buildActivity(SingleChoiceActivity.class, single.intent).setup().get();
        // Unfiltered, row 1 is Leasehold.
        Rows.click(singlePicker.recyclerView, 1);
        // Feeds the picker's result back by hand, as Robolectric does not deliver it.
        filter.onActivityResult(single.requestCode, shadowOf(singlePicker).getResultCode(), shadowOf(singlePicker).getResultIntent());

        ((ChoiceAttributeViewHolder) Rows.row(filter.recyclerView, 3)).editText.performClick();
        ShadowActivity.IntentForResult multiple = shadowOf(filter).getNextStartedActivityForResult();
        MultipleChoiceActivity multiplePicker = Robolectric.buildActivity(MultipleChoiceActivity.class, multiple.intent).setup().get();
        // Rows 1 and 2 are Gym and Tennis.
        Rows.click(multiplePicker.recyclerView, 1);
        Rows.click(multiplePicker.recyclerView, 2);
        multiplePicker.applyButton.performClick();
        filter.onActivityResult(multiple.requestCode, shadowOf(multiplePicker).getResultCode(), shadowOf(multiplePicker).getResultIntent());
        // The field shows the picked names joined with ", ".
        assertEquals("Gym, Tennis", ((ChoiceAttributeViewHolder) Rows.row(filter.recyclerView, 3)).editText.getText().toString());

        MultipleChoiceAttributeViewHolder grid = (MultipleChoiceAttributeViewHolder) Rows.row(filter.recyclerView, 4);
        // Picks "3" and then "1" in the grid; they come back in option order as "1", "3".
        Rows.click(grid.recyclerView, 2);
        Rows.click(grid.recyclerView, 0);

        // Row 6 holds the apply button, after the four attribute rows and one empty row.
        Rows.row(filter.recyclerView, 6).itemView.findViewById(R.id.filter_apply_button).performClick();
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // The typed 1200000 comes back with the currency symbol and thousands groups.
        assertEquals("S$1,200,000", result.getStringExtra("com.ralmevan.geappkit.minimum_price"));
        assertNull(result.getStringExtra("com.ralmevan.geappkit.query"));
        SiteConfig returned = new Gson().fromJson(result.getStringExtra("com.ralmevan.geappkit.attribute_set"), SiteConfig.class);
        // Group 1 is Home, since the empty group is still at index 0 in the returned config.
        List<Attribute> attributes = returned.getAttributeGroups().get(1).getAttributes();
        // Tenure, attribute 1, shows the name of its picked option.
        assertEquals("Leasehold", attributes.get(1).displayName);
        assertEquals(List.of("Gym", "Tennis"), names(attributes.get(2).selectedOptions));
        // The grid row writes its selection back into its attribute.
        assertEquals(List.of("1", "3"), names(attributes.get(3).selectedOptions));
    }

    @Test
    public void typedNumbersOfAnyLengthOrWithStrayDecimalPointsAreFormatted() {
        // Area takes free decimal input; Max price is a currency field.
        String config = "{'currency_symbol':'S$','attribute_groups':[{'name':'Home','attributes':["
                + "{'name':'Area','field_type':16},{'name':'Max price','field_type':2,'type':9}]}]}";
        FilterActivity filter = start(FilterActivity.class, "com.ralmevan.geappkit.attribute_set", config, -1);
        EditText area = ((EditTextAttributeViewHolder) Rows.row(filter.recyclerView, 1)).editText;
        // A lone decimal point gets a leading zero, so "." becomes "0.".
        area.setText(".");
        assertEquals("0.", area.getText().toString());
        // A second decimal point is dropped: "1.2." becomes "1.2".
        area.setText("1.2.");
        assertEquals("1.2", area.getText().toString());
        EditText price = ((EditTextAttributeViewHolder) Rows.row(filter.recyclerView, 2)).editText;
        // 12345678901 is larger than an int can hold (2147483647) and is still grouped in full.
        price.setText("12345678901");
        assertEquals("S$12,345,678,901", price.getText().toString());
    }

    @Test
    public void aSwitchRowReusedForAnotherAttributeLeavesTheFirstAsItWas() {
        String config = "{'attribute_groups':[{'name':'Home','attributes':[{'name':'Pool','field_type':3},{'name':'Gym','field_type':3}]}]}";
        FilterActivity filter = start(FilterActivity.class, "com.ralmevan.geappkit.attribute_set", config, -1);
        // Index 1 is Pool, since index 0 holds the group header.
        Attribute pool = (Attribute) filter.attributes.get(1);
        pool.enabled = true;
        RecyclerView.ViewHolder row = Rows.row(filter.recyclerView, 1);
        ((RecyclerView.Adapter) filter.recyclerView.getAdapter()).bindViewHolder(row, 2);
        // Rebinding must not write the new state through the switch into the attribute bound
        // before.
        assertTrue(pool.enabled);
    }
}
