/*
 * Checks AssetSearchRequest, which gathers attribute and element search criteria, skips nulls and
 * keeps criteria in the order they were added. It also checks the two forms of element criteria: a
 * single value, or a collection of values joined by an inner logic operation.
 */
package com.belbeno.asset.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belbeno.asset.search.AssetAttributeSearchCriteria;
import com.belbeno.asset.search.AssetElementSearchCriteria;
import com.belbeno.asset.search.BooleanExpressionType;
import com.belbeno.asset.search.LogicOperation;
import com.belbeno.entity.model.AttributeValueType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AssetSearchRequestTest
{
	@Test
	public void requestCollectsCriteriaInOrderAndIgnoresNull()
	{
		AssetSearchRequest request = new AssetSearchRequest();
		assertTrue(request.isEmpty());
		// Null criteria are dropped, so the request stays empty.
		request.addAssetAttributeSearchCriteria(null);
		request.addAssetElementSearchCriteria(null);
		assertTrue(request.isEmpty());

		AssetElementSearchCriteria os = new AssetElementSearchCriteria("OS", "name", AttributeValueType.STRING,
				LogicOperation.AND, BooleanExpressionType.CONTAINS, "Windows");
		AssetElementSearchCriteria av = new AssetElementSearchCriteria("AV_SOFTWARE", "product", AttributeValueType.STRING,
				LogicOperation.OR, BooleanExpressionType.STARTS_WITH, "Alpha");
		request.addAssetElementSearchCriteria(os);
		request.addAssetElementSearchCriteria(av);
		request.addAssetAttributeSearchCriteria(new AssetAttributeSearchCriteria("primary_ip_address",
				AttributeValueType.INET_ADDR, LogicOperation.AND, "10.0.0.1"));

		assertFalse(request.isEmpty());
		assertEquals(1, request.getAssetAttributeSearchCriterias().size());
		// The first element criterion added comes back first, so iteration keeps insertion order.
		assertEquals(os, request.getAssetElementSearchCriterias().iterator().next());
		assertEquals(2, request.getAssetElementSearchCriterias().size());
	}

	@Test
	public void elementCriteriaHaveASingleAndACollectionForm()
	{
		AssetElementSearchCriteria single = new AssetElementSearchCriteria("OS", "name", AttributeValueType.STRING,
				LogicOperation.AND, BooleanExpressionType.EQUALS, "Windows 7");
		assertFalse(single.isCollection());
		// The single-value form has no inner operation, and removed elements are left out unless
		// asked for.
		assertNull(single.getInnerLogicOperation());
		assertFalse(single.isRemovedElementsIncluded());

		List<String> names = new ArrayList<String>();
		AssetElementSearchCriteria many = new AssetElementSearchCriteria("OS", "name", AttributeValueType.STRING,
				LogicOperation.AND, LogicOperation.OR, BooleanExpressionType.CONTAINS_IGNORE_CASE, names);
		// The value is added after the criteria are built, and the check below expects the
		// criteria to see it, so the list is held rather than copied.
		names.add("windows");
		assertTrue(many.isCollection());
		// In the collection form the single value is null and the values come from the list.
		assertNull(many.getAttributeValue());
		assertEquals(names, new ArrayList<Object>(many.getAttributeValues()));
		many.setIncludeRemovedElements(true);
		assertTrue(many.isRemovedElementsIncluded());
	}
}
