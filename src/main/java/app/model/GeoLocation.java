/*
 * A place read by Gson from the "longitude", "latitude", "address" and "name" keys. Address has no
 * getter, and missing coordinates stay at 0.0.
 */
package app.model;

public final class GeoLocation
{
	@com.google.gson.annotations.SerializedName("longitude")
	private double longitude;

	@com.google.gson.annotations.SerializedName("latitude")
	private double latitude;

	@com.google.gson.annotations.SerializedName("address")
	private String address;

	@com.google.gson.annotations.SerializedName("name")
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
