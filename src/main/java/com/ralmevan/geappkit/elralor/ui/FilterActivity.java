/*
 * Shows a filter form built from a SiteConfig passed as JSON in the launching intent, and returns
 * the edited filter to the caller. onCreate flattens the config's attribute groups into one row
 * list, putting a header entry before each non-empty group. FilterAdapter turns each position into
 * a row type and binds it, and each row writes its edits back into the shared Attribute objects
 * and into the query and price fields. Choice rows start a picker activity with their row index,
 * and onActivityResult writes the picked options back to the attribute at that index. The apply
 * button puts the non-empty values and the serialized config into the result intent and finishes.
 */
package com.ralmevan.geappkit.elralor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.elralor.adapter.BooleanAttributeViewHolder;
import app.elralor.adapter.ChoiceAttributeViewHolder;
import app.elralor.adapter.EditTextAttributeViewHolder;
import app.elralor.adapter.FilterButtonViewHolder;
import app.elralor.adapter.MultipleChoiceAttributeViewHolder;
import app.model.Attribute;
import app.model.AttributeFormFieldType;
import app.model.AttributeGroup;
import app.model.AttributeOption;
import app.model.AttributeType;
import app.model.SiteConfig;

import util.NumberFormatter;
import com.google.gson.Gson;

import app.base.BaseActivity;
import util.RecyclerViewHelper;
import holder.EmptyViewHolder;

import app.json.GsonProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import sg.dorladex.propertydb.R;

public class FilterActivity extends BaseActivity {
    public static final int position = 0;
    /**
     * Assigned in onCreate. Reset and the picker results use its adapter to rebind rows after
     * changing attributes.
     */
    public RecyclerView recyclerView;
    /**
     * Stays null when the intent has no attribute_set extra. In that case attributes stays empty
     * and the adapter shows no rows.
     */
    public SiteConfig siteConfig;
    /**
     * Text size in sp taken from the intent. 0.0 means the extra was absent, and each row then
     * keeps its layout's own size.
     */
    public float attributeNameTextSize = 0.0f;
    /**
     * Handed to grid rows as their option text size, but only when it is non-zero.
     */
    public float choiceAttributeTextSize = 0.0f;
    /**
     * Starts from the intent extras. Text rows overwrite it as the user types, storing the
     * formatted text, and for the price fields that includes the currency symbol. Reset sets all
     * three back to null, and apply returns each one only if it is non-empty.
     */
    public String query;
    public String minimumPrice;
    public String maximumPrice;
    /**
     * Flat row list of Attribute entries: for each group, a synthetic header followed by that
     * group's attributes. The adapter uses a list index directly as the row position.
     */
    public ArrayList attributes = new ArrayList();

    /**
     * Row layout for n attributes: positions 0 to n-1 are the attributes, n is an empty row, n+1
     * is the apply button and n+2 is another empty row. The type codes returned by getItemViewType
     * must match the cases in both onCreateViewHolder and onBindViewHolder.
     */
    public final class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Given to a grid row; the row writes the options picked in its grid back to this attribute.
         */
        public final class ChoiceGridListener implements MultipleChoiceAttributeViewHolder.FilterSelectionListener {
            public final Attribute filter;

            ChoiceGridListener(Attribute filter) {
                this.filter = filter;
            }
        }

        /**
         * Adds three extra rows: the empty row, the apply button and the trailing empty row. For
         * example, 5 attributes give 8 rows. An empty list gives 0 rows, so not even the apply
         * button appears.
         */
        @Override
        public final int getItemCount() {
            if (FilterActivity.this.attributes.size() > 0) {
                return FilterActivity.this.attributes.size() + 3;
            }
            return 0;
        }

        /**
         * Codes: 0 apply button, 1 text field, 2 switch, 3 choice picker, 4 option grid, 5 empty
         * row. With 4 attributes, position 4 gives 5, position 5 gives 0 and position 6 gives 5.
         */
        @Override
        public final int getItemViewType(int pos) {
            if (FilterActivity.this.attributes.size() > 0) {
                if (pos < 0 || pos >= FilterActivity.this.attributes.size()) {
                    // The apply button sits one row below the last attribute
                    if (pos == FilterActivity.this.attributes.size() + 1) {
                        return 0;
                    }
                    return 5;
                }
                // The field type is a short and is compared against each enum's getValue().
                short fieldType = ((Attribute) FilterActivity.this.attributes.get(pos)).getFieldType();
                if (fieldType == AttributeFormFieldType.AttributeFormFieldTypeSingleChoice.getValue() || fieldType == AttributeFormFieldType.AttributeFormFieldTypeMultipleChoice.getValue()) {
                    return 3;
                }
                if (fieldType == AttributeFormFieldType.AttributeFormFieldTypeMultipleGridChoice.getValue()) {
                    return 4;
                }
                if (fieldType == AttributeFormFieldType.AttributeFormFieldTypeBoolean.getValue()) {
                    return 2;
                }
                // Group header rows get the empty type, so binding them falls into the default
                // case and nothing is shown for the group name.
                if (fieldType == AttributeFormFieldType.AttributeFormFieldTypeAttributeGroup.getValue()) {
                    return 5;
                }
                // Any other field type, including integer and decimal, is edited in a text row.
                return 1;
            }
            return 5;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int pos) {
            // The type is computed again from the position, so each cast below matches the holder
            // that onCreateViewHolder made for that same type.
            switch (getItemViewType(pos)) {
                case 0:
                    ((FilterButtonViewHolder) viewHolder).applyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            FilterActivity filterActivity = FilterActivity.this;
                            // The keyboard is hidden before the activity finishes.
                            filterActivity.hideKeyboard();
                            Intent intent = new Intent();
                            Gson gson = new Gson();
                            // Only non-empty values are added, so an empty or null field leaves
                            // its key out of the result intent.
                            if (!TextUtils.isEmpty(filterActivity.query)) {
                                intent.putExtra("com.ralmevan.geappkit.query", filterActivity.query);
                            }
                            if (!TextUtils.isEmpty(filterActivity.minimumPrice)) {
                                intent.putExtra("com.ralmevan.geappkit.minimum_price", filterActivity.minimumPrice);
                            }
                            if (!TextUtils.isEmpty(filterActivity.maximumPrice)) {
                                intent.putExtra("com.ralmevan.geappkit.maximum_price", filterActivity.maximumPrice);
                            }
                            if (filterActivity.siteConfig != null) {
                                intent.putExtra("com.ralmevan.geappkit.attribute_set", gson.toJson(filterActivity.siteConfig, SiteConfig.class));
                            }
                            filterActivity.setResult(RESULT_OK, intent);
                            filterActivity.finish();
                        }
                    });
                    return;
                case 1:
                    final EditTextAttributeViewHolder editTextAttributeViewHolder = (EditTextAttributeViewHolder) viewHolder;
                    // The position indexes attributes directly; only types 1 to 4 reach this list,
                    // and those positions are always below its size.
                    final Attribute attribute = (Attribute) FilterActivity.this.attributes.get(pos);
                    // A size of 0 means no size was passed in the intent, so the layout's own size
                    // is kept.
                    if (FilterActivity.this.attributeNameTextSize != 0.0f) {
                        editTextAttributeViewHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, FilterActivity.this.attributeNameTextSize);
                    }
                    editTextAttributeViewHolder.nameView.setText(attribute.getName());
                    // The watcher is detached while the stored text, filters and input type are
                    // applied, so the setText below is not reported to it. It is attached again
                    // once setup is done.
                    editTextAttributeViewHolder.editText.removeTextChangedListener(editTextAttributeViewHolder.watcher);
                    editTextAttributeViewHolder.editText.setText(attribute.displayName);
                    editTextAttributeViewHolder.editText.setHint(attribute.getDescription());
                    // A max length of zero or less falls back to a 4096-character cap.
                    if (attribute.getMaxLength() > 0) {
                        editTextAttributeViewHolder.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(attribute.getMaxLength())});
                    } else {
                        editTextAttributeViewHolder.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4096)});
                    }
                    // A unit label shows only for default-typed numeric attributes that have a
                    // unit. All other rows hide it.
                    if (attribute.getFieldType() == AttributeFormFieldType.AttributeFormFieldTypeInteger.getValue()) {
                        if (attribute.getType() == AttributeType.AttributeTypeDefault.getValue()) {
                            if (!TextUtils.isEmpty(attribute.getUnit())) {
                                editTextAttributeViewHolder.unitView.setText(attribute.getUnit());
                                editTextAttributeViewHolder.unitView.setVisibility(View.VISIBLE);
                            } else {
                                editTextAttributeViewHolder.unitView.setVisibility(View.GONE);
                            }
                        } else {
                            editTextAttributeViewHolder.unitView.setVisibility(View.GONE);
                        }
                        editTextAttributeViewHolder.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else if (attribute.getFieldType() == AttributeFormFieldType.AttributeFormFieldTypeDecimal.getValue()) {
                        if (attribute.getType() == AttributeType.AttributeTypeDefault.getValue()) {
                            if (!TextUtils.isEmpty(attribute.getUnit())) {
                                editTextAttributeViewHolder.unitView.setText(attribute.getUnit());
                                editTextAttributeViewHolder.unitView.setVisibility(View.VISIBLE);
                            } else {
                                editTextAttributeViewHolder.unitView.setVisibility(View.GONE);
                            }
                        } else {
                            editTextAttributeViewHolder.unitView.setVisibility(View.GONE);
                        }
                        editTextAttributeViewHolder.editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    } else {
                        editTextAttributeViewHolder.unitView.setVisibility(View.GONE);
                        if (attribute.getType() == AttributeType.AttributeTypePhoneNumber.getValue()) {
                            editTextAttributeViewHolder.editText.setInputType(InputType.TYPE_CLASS_PHONE);
                        } else {
                            editTextAttributeViewHolder.editText.setInputType(InputType.TYPE_CLASS_TEXT);
                        }
                    }
                    editTextAttributeViewHolder.editText.addTextChangedListener(editTextAttributeViewHolder.watcher);
                    // The IME action moves from query to minimum price to maximum price. Other
                    // types keep whatever IME option the recycled view already had.
                    if (attribute.getType() == AttributeType.AttributeTypeQuery.getValue()) {
                        editTextAttributeViewHolder.editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    } else if (attribute.getType() == AttributeType.AttributeTypeMinimumPrice.getValue()) {
                        editTextAttributeViewHolder.editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    } else if (attribute.getType() == AttributeType.AttributeTypeMaximumPrice.getValue()) {
                        editTextAttributeViewHolder.editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    }
                    // Replaced on every bind, so a recycled holder always edits the attribute at
                    // its current position.
                    editTextAttributeViewHolder.listener = new EditTextAttributeViewHolder.TextChangeListener() {
                        @Override
                        public final void onValueChanged(EditText editText, String text) {
                            short fieldType = attribute.getFieldType();
                            // For integer fields, digitsOnly strips the text, the result is parsed
                            // as a double and reformatted, and price types get the currency symbol
                            // in front. Text with no digits left becomes empty. The cursor is then
                            // moved to the end.
                            if (fieldType == AttributeFormFieldType.AttributeFormFieldTypeInteger.getValue()) {
                                String digits = NumberFormatter.digitsOnly(text);
                                if (!TextUtils.isEmpty(digits)) {
                                    text = NumberFormatter.format(Double.parseDouble(digits));
                                    if (attribute.getType() == AttributeType.AttributeTypeMinimumPrice.getValue()
                                            || attribute.getType() == AttributeType.AttributeTypeMaximumPrice.getValue()) {
                                        // siteConfig is non-null here, because rows exist only
                                        // when attributes were built from it in onCreate.
                                        text = String.format(Locale.US, "%s%s", FilterActivity.this.siteConfig.getCurrencySymbol(), text);
                                    }
                                } else {
                                    text = "";
                                }
                                editText.setText(text);
                                editText.setSelection(text.length());
                            } else if (fieldType == AttributeFormFieldType.AttributeFormFieldTypeDecimal.getValue()) {
                                String number;
                                // An empty decimal field is treated as "0", so clearing it shows
                                // the formatted zero instead of blank.
                                if (TextUtils.isEmpty(text)) {
                                    number = "0";
                                } else {
                                    // Example: "$12.5.0" keeps "12.5.0". The first dot is at index
                                    // 2, so the result is "12." plus "50", giving "12.50". ".5"
                                    // gives "0.5". "125" has no dot (index -1) and stays "125".
                                    // Text with no digits or dots becomes "", which clears the
                                    // field.
                                    number = text.replaceAll("[^\\.0123456789]", "");
                                    // Only the first decimal point counts; a leading one reads as "0."
                                    int dot = number.indexOf('.');
                                    number = (dot == 0 ? "0" : "") + number.substring(0, dot + 1) + number.substring(dot + 1).replace(".", "");
                                }
                                if (!TextUtils.isEmpty(number)) {
                                    String formatted = NumberFormatter.format(Double.parseDouble(number));
                                    // Keep a trailing decimal point while the user is still typing
                                    if (number.substring(number.length() - 1).contentEquals(".")) {
                                        if (attribute.getType() != AttributeType.AttributeTypeMinimumPrice.getValue()
                                                && attribute.getType() != AttributeType.AttributeTypeMaximumPrice.getValue()) {
                                            formatted = String.format(Locale.US, "%s%s", formatted, ".");
                                        } else {
                                            formatted = String.format(Locale.US, "%s%s%s", FilterActivity.this.siteConfig.getCurrencySymbol(), formatted, ".");
                                        }
                                    } else if (attribute.getType() == AttributeType.AttributeTypeMinimumPrice.getValue()
                                            || attribute.getType() == AttributeType.AttributeTypeMaximumPrice.getValue()) {
                                        formatted = String.format(Locale.US, "%s%s", FilterActivity.this.siteConfig.getCurrencySymbol(), formatted);
                                    }
                                    text = formatted;
                                } else {
                                    text = "";
                                }
                                editText.setText(text);
                                editText.setSelection(text.length());
                            }
                            // The formatted text is stored so that rebinding shows it again. The
                            // query and price fields get the same text as long as the attribute
                            // has one of those types.
                            attribute.displayName = text;
                            if (attribute.getType() == AttributeType.AttributeTypeQuery.getValue()) {
                                FilterActivity.this.query = text;
                            } else if (attribute.getType() == AttributeType.AttributeTypeMinimumPrice.getValue()) {
                                FilterActivity.this.minimumPrice = text;
                            } else if (attribute.getType() == AttributeType.AttributeTypeMaximumPrice.getValue()) {
                                FilterActivity.this.maximumPrice = text;
                            }
                        }
                    };
                    return;
                case 2:
                    // Like the other attribute rows, it is bound with the attribute at the same
                    // list position.
                    final Attribute booleanAttribute = (Attribute) FilterActivity.this.attributes.get(pos);
                    BooleanAttributeViewHolder booleanAttributeViewHolder = (BooleanAttributeViewHolder) viewHolder;
                    if (FilterActivity.this.attributeNameTextSize != 0.0f) {
                        booleanAttributeViewHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, FilterActivity.this.attributeNameTextSize);
                    }
                    booleanAttributeViewHolder.nameView.setText(booleanAttribute.getName());
                    Switch switchView = booleanAttributeViewHolder.switchView;
                    switchView.setOnCheckedChangeListener(null);
                    // The checked state is set before the new listener is attached, so this call
                    // reports to no listener, not even the previous one of a reused view.
                    switchView.setChecked(booleanAttribute.enabled);
                    switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                            // The switch writes straight into the attribute. Reset leaves enabled
                            // as it is, because it clears only displayName and selectedOptions.
                            booleanAttribute.enabled = isChecked;
                        }
                    });
                    return;
                case 3:
                    ChoiceAttributeViewHolder choiceAttributeViewHolder = (ChoiceAttributeViewHolder) viewHolder;
                    final Attribute choiceAttribute = (Attribute) FilterActivity.this.attributes.get(pos);
                    if (FilterActivity.this.attributeNameTextSize != 0.0f) {
                        choiceAttributeViewHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, FilterActivity.this.attributeNameTextSize);
                    }
                    choiceAttributeViewHolder.nameView.setText(choiceAttribute.getName());
                    // Shows the picked names stored by onActivityResult, or the description as a
                    // hint when nothing is picked.
                    choiceAttributeViewHolder.editText.setText(choiceAttribute.displayName);
                    choiceAttributeViewHolder.editText.setHint(choiceAttribute.getDescription());
                    choiceAttributeViewHolder.editText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            short fieldType = choiceAttribute.getFieldType();
                            // Request code 0 (single) and 1 (multiple) choose how onActivityResult
                            // reads the reply. The row position goes with the request so the reply
                            // can find this attribute again. Positions stay valid because the list
                            // is fixed after onCreate.
                            if (fieldType == AttributeFormFieldType.AttributeFormFieldTypeSingleChoice.getValue()) {
                                Intent intent = new Intent(FilterActivity.this, SingleChoiceActivity.class);
                                intent.putExtra("com.ralmevan.geappkit.attribute", new Gson().toJson(choiceAttribute, Attribute.class));
                                intent.putExtra("com.ralmevan.geappkit.attribute_index", pos);
                                FilterActivity.this.startActivityForResult(intent, 0);
                            } else if (fieldType == AttributeFormFieldType.AttributeFormFieldTypeMultipleChoice.getValue()) {
                                Intent intent = new Intent(FilterActivity.this, MultipleChoiceActivity.class);
                                intent.putExtra("com.ralmevan.geappkit.attribute", new Gson().toJson(choiceAttribute, Attribute.class));
                                intent.putExtra("com.ralmevan.geappkit.attribute_index", pos);
                                FilterActivity.this.startActivityForResult(intent, 1);
                            }
                        }
                    });
                    return;
                case 4:
                    MultipleChoiceAttributeViewHolder multipleChoiceAttributeViewHolder = (MultipleChoiceAttributeViewHolder) viewHolder;
                    Attribute gridAttribute = (Attribute) FilterActivity.this.attributes.get(pos);
                    // A new listener bound to this position's attribute replaces whatever a
                    // recycled holder had.
                    multipleChoiceAttributeViewHolder.listener = new ChoiceGridListener(gridAttribute);
                    if (FilterActivity.this.attributeNameTextSize != 0.0f) {
                        multipleChoiceAttributeViewHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, FilterActivity.this.attributeNameTextSize);
                    }
                    if (FilterActivity.this.choiceAttributeTextSize != 0.0f) {
                        multipleChoiceAttributeViewHolder.textSize = FilterActivity.this.choiceAttributeTextSize;
                    }
                    multipleChoiceAttributeViewHolder.nameView.setText(gridAttribute.getName());
                    if (gridAttribute.getOptions() != null) {
                        ArrayList arrayList = new ArrayList();
                        // Each option's selected flag is recomputed by matching its id against the
                        // ids in selectedOptions. So after reset, which nulls selectedOptions,
                        // every option shows as unselected.
                        for (AttributeOption option : gridAttribute.getOptions()) {
                            option.selected = false;
                            if (gridAttribute.selectedOptions != null) {
                                Iterator<AttributeOption> iterator = gridAttribute.selectedOptions.iterator();
                                // Stops at the first matching id, or when the selected list runs
                                // out.
                                while (true) {
                                    if (iterator.hasNext()) {
                                        if (iterator.next().getId() == option.getId()) {
                                            option.selected = true;
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                            arrayList.add(option);
                        }
                        multipleChoiceAttributeViewHolder.options = arrayList;
                        int size = arrayList.size();
                        // Three options per row, 40dp per row plus 10dp
                        int heightDp = ((((size - 1) / 3) + 1) * 40) + 10;
                        float density = multipleChoiceAttributeViewHolder.context.getResources().getDisplayMetrics().density;
                        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) multipleChoiceAttributeViewHolder.itemView.getLayoutParams();
                        // Converts dp to px with rounding. At density 2.0, 130dp becomes
                        // (int)(260.5) = 260px.
                        layoutParams.height = Math.round((int) (heightDp * density + 0.5F));
                        multipleChoiceAttributeViewHolder.itemView.setLayoutParams(layoutParams);
                        // The grid's inner adapter is refreshed so it redraws with the new options
                        // and flags.
                        multipleChoiceAttributeViewHolder.recyclerView.getAdapter().notifyDataSetChanged();
                        return;
                    }
                    // With no options list, only the listener, text sizes and name are updated.
                    return;
                default:
                    return;
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(FilterActivity.this);
            switch (viewType) {
                case 0:
                    return new FilterButtonViewHolder(inflater, viewGroup);
                case 1:
                    return new EditTextAttributeViewHolder(inflater, viewGroup);
                case 2:
                    return new BooleanAttributeViewHolder(inflater, viewGroup);
                case 3:
                    return new ChoiceAttributeViewHolder(inflater, viewGroup);
                case 4:
                    // Only the grid holder gets the activity itself, and its height calculation
                    // reads the display density from that context.
                    return new MultipleChoiceAttributeViewHolder(inflater, viewGroup, FilterActivity.this);
                default:
                    return new EmptyViewHolder(inflater, viewGroup);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elralor_activity_filter);
        // All extras are read before the adapter is attached, so the first bind already sees the
        // sizes, text values and attribute list.
        this.attributeNameTextSize = getIntent().getFloatExtra("com.ralmevan.geappkit.attribute_name_text_size", 0.0f);
        this.choiceAttributeTextSize = getIntent().getFloatExtra("com.ralmevan.geappkit.choice_attribute_text_size", 0.0f);
        this.query = getIntent().getStringExtra("com.ralmevan.geappkit.query");
        this.minimumPrice = getIntent().getStringExtra("com.ralmevan.geappkit.minimum_price");
        this.maximumPrice = getIntent().getStringExtra("com.ralmevan.geappkit.maximum_price");
        String attributeSetJson = getIntent().getStringExtra("com.ralmevan.geappkit.attribute_set");
        if (attributeSetJson != null) {
            this.siteConfig = GsonProvider.gson().fromJson(attributeSetJson, SiteConfig.class);
            ArrayList arrayList = new ArrayList();
            // Groups with no attributes are skipped, header included. For example, groups A with 2
            // attributes, B with 0 and C with 1 give [headerA, a1, a2, headerC, c1], which is 8
            // rows.
            for (AttributeGroup group : this.siteConfig.getAttributeGroups()) {
                if (group.getAttributes().size() > 0) {
                    // A header row for the group, followed by its attributes
                    Attribute header = new Attribute();
                    header.setName(group.getName());
                    header.setType((short) AttributeType.AttributeTypeGroup.getValue());
                    header.setFieldType((short) AttributeFormFieldType.AttributeFormFieldTypeAttributeGroup.getValue());
                    arrayList.add(header);
                    // addAll adds the Attribute objects returned by getAttributes() themselves,
                    // not copies. Edits made through the rows therefore change those objects.
                    arrayList.addAll(group.getAttributes());
                }
            }
            this.attributes = arrayList;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.recyclerView = findViewById(R.id.filter_recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewHelper.setup(this, this.recyclerView);
        this.recyclerView.setAdapter(new FilterAdapter());
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.elralor_activity_filter, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // Finishes without calling setResult, so the caller receives Android's default
                // RESULT_CANCELED and none of the edits.
                hideKeyboard();
                finish();
                return true;
            case R.id.menu_item_reset:
                // Clears the text values and the choice and grid selections, then rebinds every
                // row. Text rows apply the cleared text while their watcher is detached, so it
                // does not write back.
                this.query = null;
                this.minimumPrice = null;
                this.maximumPrice = null;
                for (Attribute attribute : (ArrayList<Attribute>) this.attributes) {
                    attribute.displayName = null;
                    attribute.selectedOptions = null;
                }
                this.recyclerView.getAdapter().notifyDataSetChanged();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK) {
            return;
        }
        AttributeOption option = null;
        int index = -1;
        if (requestCode == 0) {
            // A missing intent or a missing or negative index is ignored. Otherwise the index is
            // the row position the picker was started with.
            if (intent != null && (index = intent.getIntExtra("com.ralmevan.geappkit.attribute_index", -1)) >= 0) {
                Attribute attribute = (Attribute) this.attributes.get(index);
                String optionJson = intent.getStringExtra("com.ralmevan.geappkit.attribute_option");
                if (optionJson != null) {
                    option = GsonProvider.gson().fromJson(optionJson, AttributeOption.class);
                }
                if (option != null) {
                    // Only displayName changes for a single choice. selectedOptions is left as it
                    // was.
                    attribute.displayName = option.getName();
                    this.recyclerView.getAdapter().notifyItemChanged(index);
                }
            }
        } else if (requestCode == 1 && intent != null && (index = intent.getIntExtra("com.ralmevan.geappkit.attribute_index", -1)) >= 0) {
            String attributeJson = intent.getStringExtra("com.ralmevan.geappkit.attribute");
            Attribute result = attributeJson != null ? GsonProvider.gson().fromJson(attributeJson, Attribute.class) : null;
            if (result != null) {
                Attribute attribute = (Attribute) this.attributes.get(index);
                ArrayList arrayList = new ArrayList();
                // Keeps the options the picker marked selected, in the order the picker returned
                // them.
                for (AttributeOption resultOption : result.getOptions()) {
                    if (resultOption.selected) {
                        arrayList.add(resultOption);
                    }
                }
                StringBuilder sb = new StringBuilder();
                // Joins the names with ", ". Options A (selected), B and C (selected) give "A, C".
                // If none are selected, the result is "" with an empty list.
                for (int i = 0; i < arrayList.size(); i++) {
                    sb.append(((AttributeOption) arrayList.get(i)).getName());
                    if (i != arrayList.size() - 1) {
                        sb.append(", ");
                    }
                }
                attribute.displayName = sb.toString();
                attribute.selectedOptions = arrayList;
                // Only the changed row is rebound, which shows the new names in its field.
                this.recyclerView.getAdapter().notifyItemChanged(index);
            }
        }
    }
}
