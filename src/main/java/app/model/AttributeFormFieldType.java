/*
 * Lists the form field kinds, each with an integer code. Codes run from 0 to 16, and the group
 * kind is 100. valueMap maps each code back to its constant and is filled once when the class is
 * initialised.
 */
package app.model;

import java.util.HashMap;

public enum AttributeFormFieldType
{
	AttributeFormFieldTypeText(0),

	AttributeFormFieldTypeTextView(1),

	AttributeFormFieldTypeInteger(2),

	AttributeFormFieldTypeBoolean(3),

	AttributeFormFieldTypeDatePicker(4),

	AttributeFormFieldTypeCategoryPicker(5),

	AttributeFormFieldTypePlacePicker(6),

	AttributeFormFieldTypeSingleChoice(7),

	AttributeFormFieldTypeMultipleChoice(8),

	AttributeFormFieldTypeMultipleGridChoice(9),

	AttributeFormFieldTypeStorePicker(10),

	AttributeFormFieldTypeAddressMap(11),

	AttributeFormFieldTypeUser(12),

	AttributeFormFieldTypeRating(13),

	AttributeFormFieldTypeShare(14),

	AttributeFormFieldTypeListingAd(15),

	AttributeFormFieldTypeDecimal(16),

	AttributeFormFieldTypeAttributeGroup(100);

	/**
	 * This is a raw HashMap whose keys are Integers boxed from getValue. A lookup must use an int
	 * or Integer key, because a short or long key boxes to another type and finds nothing.
	 */
	public static final HashMap valueMap = new HashMap();

	static {
		for (AttributeFormFieldType value: AttributeFormFieldType.values()) {
			valueMap.put(value.getValue(), value);
		}
	}

	private final int mValue;

	AttributeFormFieldType(int value)
	{
		mValue = value;
	}

	public int getValue() { return mValue; }
}
