package app.model;

import java.util.List;

public final class Attribute
{
	@json.JsonField("description")
	private String description;

	@json.JsonField("name")
	private String name;

	@json.JsonField("options")
	private List<AttributeOption> options;

	@json.JsonField("required")
	private boolean required;

	@json.JsonField("field_type")
	private short fieldType;

	@json.JsonField("max_length")
	private int maxLength;

	@json.JsonField("type")
	private short type;

	@json.JsonField("id")
	private int id;

	@json.JsonField("unit")
	private String unit;

	public String displayName;

	public boolean enabled;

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
