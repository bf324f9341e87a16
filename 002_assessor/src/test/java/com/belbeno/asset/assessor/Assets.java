package com.belbeno.asset.assessor;

import com.belbeno.asset.service.AddAssetElementRequest;
import com.belbeno.asset.service.AttributeData;
import com.belbeno.entity.model.AttributeValueType;

/**
 * Builds element requests for the assets that the tests load into asset-core.
 */
final class Assets
{
	/**
	 * Builds an element request whose STRING attributes come from alternating name and value
	 * arguments. An odd count throws ArrayIndexOutOfBoundsException because the last name has no
	 * value.
	 */
	static AddAssetElementRequest element(String type, String... namesAndValues)
	{
		AddAssetElementRequest element = new AddAssetElementRequest(type);
		for (int i = 0; i < namesAndValues.length; i += 2)
		{
			element.addAttribute(new AttributeData(namesAndValues[i], AttributeValueType.STRING, namesAndValues[i + 1]));
		}
		return element;
	}
}
