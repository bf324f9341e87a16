/*
 * Checks the value semantics of the asset request objects. A create request holds its attributes
 * and a tree of element requests, copies its timestamp override and compares by value. Element
 * requests key their attributes by name and hold each parent once. Update requests copy dates in
 * and out and gather the element changes they will apply.
 */
package com.belbeno.asset.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belbeno.entity.model.AttributeValueType;
import com.belbeno.entity.model.EntityState;

import java.util.Date;
import java.util.UUID;

import org.junit.Test;

public class AssetRequestsTest
{
	@Test
	public void createRequestHoldsItsTreeAndComparesByValue()
	{
		AttributeData ip = new AttributeData("primary_ip_address", AttributeValueType.INET_ADDR, "10.0.0.1");
		AddAssetElementRequest os = new AddAssetElementRequest("OS");
		AddAssetElementRequest av = new AddAssetElementRequest("AV_SOFTWARE");
		os.addChild(av);
		Date when = new Date(1000);

		CreateAssetRequest request = new CreateAssetRequest("COMPUTER", "pc1");
		request.addAttribute(ip);
		request.addAssetElementRequest(os);
		// The caller's date is changed to 2000 right after this, so the check for 1000 below shows
		// that the request kept its own copy.
		request.setTimestampOverride(when);
		when.setTime(2000);

		assertEquals(EntityState.ACTIVE, request.getEntityState());
		assertEquals(new Date(1000), request.getTimestampOverride());
		assertTrue(request.getAssetElementRequests().iterator().next().getChildren().contains(av));

		CreateAssetRequest same = new CreateAssetRequest("COMPUTER", "pc1");
		same.addAttribute(ip);
		same.addAssetElementRequest(os);
		same.setTimestampOverride(new Date(1000));
		// Built from the same type, name, attribute, element tree and timestamp, the second
		// request must be equal and give the same hash.
		assertEquals(request, same);
		assertEquals(request.hashCode(), same.hashCode());

		same.setEntityState(EntityState.REMOVED);
		assertNotEquals(request, same);
		// Setting a null state falls back to ACTIVE instead of storing null.
		same.setEntityState(null);
		assertEquals(EntityState.ACTIVE, same.getEntityState());
	}

	@Test
	public void elementAttributesAreKeyedByName()
	{
		AddAssetElementRequest element = new AddAssetElementRequest("OS");
		element.addAttribute(new AttributeData("name", AttributeValueType.STRING, "Windows 7"));
		// The second attribute has the same name, so it replaces Windows 7; parent 4, added twice,
		// is also held once.
		element.addAttribute(new AttributeData("name", AttributeValueType.STRING, "Windows 10"));
		element.addParent(4L);
		element.addParent(4L);

		assertEquals(1, element.getAttributes().size());
		assertEquals("Windows 10", element.getAttributeMap().get("name").getValue());
		assertEquals(1, element.getParents().size());
	}

	@Test
	public void updateRequestsCopyDatesAndCollectChanges()
	{
		UpdateAssetRequest request = new UpdateAssetRequest(UUID.randomUUID());
		assertNull(request.getTimestampOverride());
		Date when = new Date(1000);
		request.setTimestampOverride(when);
		when.setTime(2000);
		// Changing the returned date must not reach the request either, so the getter hands out a
		// copy too.
		request.getTimestampOverride().setTime(3000);
		assertEquals(new Date(1000), request.getTimestampOverride());

		UpdateAssetElementRequest element = new UpdateAssetElementRequest(7L);
		element.addNewParent(1L);
		// Parent 1 arrives both on its own and inside a collection, but it is counted once.
		element.addNewParents(java.util.Collections.singleton(1L));
		element.addRemovedParent(2L);
		request.addUpdateAssetElementRequest(element);
		request.addRemoveAssetElementId(9L);

		assertEquals(1, element.getNewParents().size());
		assertEquals(java.util.Collections.singleton(2L), element.getRemovedParents());
		assertTrue(request.getUpdateAssetElementRequests().contains(element));
		assertTrue(request.getRemoveAssetElementIds().contains(9L));
	}
}
