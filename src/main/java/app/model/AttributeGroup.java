/*
 * A named group of attributes, filled by Gson from the "attributes", "name", "id" and "type" keys.
 * Only name and attributes have getters.
 */
package app.model;

import java.util.List;

public final class AttributeGroup
{
	@com.google.gson.annotations.SerializedName("attributes")
	private List<Attribute> attributes;

	@com.google.gson.annotations.SerializedName("name")
	private String name;

	@com.google.gson.annotations.SerializedName("id")
	private int id;

	@com.google.gson.annotations.SerializedName("type")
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
