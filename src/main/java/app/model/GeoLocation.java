package app.model;

public final class GeoLocation
{
	@json.JsonField("longitude")
	private double longitude;

	@json.JsonField("latitude")
	private double latitude;

	@json.JsonField("address")
	private String address;

	@json.JsonField("name")
	private String name;

	public double getLatitude()
	{
		return latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public String getName()
	{
		return name;
	}
}
