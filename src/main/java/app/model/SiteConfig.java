/*
 * Site-wide settings filled by Gson: the list of attribute groups, a phone verification flag with
 * no getter, and the currency symbol.
 */
package app.model;

import java.util.List;

public final class SiteConfig
{
	@com.google.gson.annotations.SerializedName("attribute_groups")
	private List<AttributeGroup> attributeGroups;

	@com.google.gson.annotations.SerializedName("phone_verify")
	private boolean phoneVerify;

	@com.google.gson.annotations.SerializedName("currency_symbol")
	private String currencySymbol;

	public List<AttributeGroup> getAttributeGroups()
	{
		return attributeGroups;
	}

	public String getCurrencySymbol()
	{
		return currencySymbol;
	}
}
