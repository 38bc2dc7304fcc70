/*
 * One selectable option with a Gson-read id and name, plus a public selected flag that code sets.
 */
package app.model;

public final class AttributeOption
{
	@com.google.gson.annotations.SerializedName("name")
	private String name;

	@com.google.gson.annotations.SerializedName("id")
	private int id;

	public boolean selected;

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Two options are equal when their ids match.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (o == this) {
			return true;
		}
		// For any other type this falls to Object.equals, which tests identity. That test already
		// failed above, so the result is false.
		if (!(o instanceof AttributeOption)) {
			return super.equals(o);
		}

		return ((AttributeOption) o).id == id;
	}

	@Override
	public String toString() {
		return name;
	}
}
