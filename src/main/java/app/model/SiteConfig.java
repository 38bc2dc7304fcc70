package app.model;

import java.util.List;

public final class SiteConfig
{
	@json.JsonField("attribute_groups")
	private List<AttributeGroup> attributeGroups;

	@json.JsonField("phone_verify")
	private boolean phoneVerify;

	@json.JsonField("currency_symbol")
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
