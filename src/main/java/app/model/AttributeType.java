/*
 * Lists the attribute kinds, each with an integer code from 0 to 10, or 100 for a group. valueMap
 * is filled once from getValue.
 */
package app.model;

import java.util.HashMap;

public enum AttributeType
{
	AttributeTypeDefault(0),

	AttributeTypeCategory(1),

	AttributeTypeTitle(2),

	AttributeTypePrice(3),

	AttributeTypeAddress(4),

	AttributeTypeDescription(5),

	AttributeTypePhoneNumber(6),

	AttributeTypeQuery(7),

	AttributeTypeMinimumPrice(8),

	AttributeTypeMaximumPrice(9),

	AttributeTypePostalCode(10),

	AttributeTypeGroup(100);

	/**
	 * The keys are Integers boxed from getValue, so look up with an int or Integer code.
	 */
	public static final HashMap valueMap = new HashMap();

	static {
		for (AttributeType value: AttributeType.values()) {
			valueMap.put(value.getValue(), value);
		}
	}

	private final int mValue;

	AttributeType(int value)
	{
		mValue = value;
	}

	public int getValue() { return mValue; }
}
