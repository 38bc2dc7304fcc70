package app.model;

import java.util.List;

public final class AttributeGroup
{
	@json.JsonField("attributes")
	private List<Attribute> attributes;

	@json.JsonField("name")
	private String name;

	@json.JsonField("id")
	private int id;

	@json.JsonField("type")
	private short type;

	public String getName()
	{
		return name;
	}

	public List<Attribute> getAttributes()
	{
		return attributes;
	}
}
