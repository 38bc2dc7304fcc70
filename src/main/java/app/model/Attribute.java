/*
 * Holds one form attribute, filled by Gson from JSON keys such as "field_type", "max_length" and
 * "options". The three public fields have no annotation, so Gson matches them by their own field
 * names. Only name, fieldType and type have setters.
 */
package app.model;

import java.util.List;

public final class Attribute
{
	@com.google.gson.annotations.SerializedName("description")
	private String description;

	@com.google.gson.annotations.SerializedName("name")
	private String name;

	@com.google.gson.annotations.SerializedName("options")
	private List<AttributeOption> options;

	@com.google.gson.annotations.SerializedName("required")
	private boolean required;

	@com.google.gson.annotations.SerializedName("field_type")
	private short fieldType;

	@com.google.gson.annotations.SerializedName("max_length")
	private int maxLength;

	@com.google.gson.annotations.SerializedName("type")
	private short type;

	@com.google.gson.annotations.SerializedName("id")
	private int id;

	@com.google.gson.annotations.SerializedName("unit")
	private String unit;

	public String displayName;

	public boolean enabled;

	/**
	 * This list is separate from options. Because AttributeOption compares by id, list methods
	 * such as contains can match an option from one list against an entry in the other.
	 */
	public List<AttributeOption> selectedOptions;

	public String getDescription()
	{
		return description;
	}

	public String getName()
	{
		return name;
	}

	public List<AttributeOption> getOptions()
	{
		return options;
	}

	public short getFieldType()
	{
		return fieldType;
	}

	public int getMaxLength()
	{
		return maxLength;
	}

	public short getType()
	{
		return type;
	}

	public String getUnit()
	{
		return unit;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setFieldType(short fieldType)
	{
		this.fieldType = fieldType;
	}

	public void setType(short type)
	{
		this.type = type;
	}
}
