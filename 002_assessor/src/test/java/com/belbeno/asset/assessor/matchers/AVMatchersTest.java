/*
 * Checks AVMatchers: the regex of known antivirus processes, its display list, and how product
 * names are chosen from the vendor and product attributes.
 */
package com.belbeno.asset.assessor.matchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belbeno.asset.core.Attribute;
import com.belbeno.entity.model.IAttribute;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class AVMatchersTest
{
	@Test
	public void processMatcherFindsAnyListedProcess()
	{
		String regex = AVMatchers.getAvProcessRegexMatcher();
		// A full path and a different letter case still match.
		assertTrue("C:\\Program Files\\msmpeng.exe".matches(regex));
		assertTrue("RTVScan".matches(regex));
		assertFalse("notepad.exe".matches(regex));
		assertTrue(AVMatchers.getAvProcessMatcherForDisplay().startsWith("ccsvchst, ntrtscan, mcshield"));
		assertTrue(AVMatchers.getAvProcessMatcherForDisplay().endsWith("MsMpSvc, MsMpEng"));
	}

	@Test
	public void productNamesComeFromTheFirstMatchingMapping()
	{
		// Vendor and product are tried against the mappings in order, and the first match names
		// the product. A vendor alone can match, a product without a mapping is returned as it is,
		// and with neither the name is unknown.
		assertEquals("Northwind Endpoint Protection", name("Northwind Ltd", "Endpoint Protection 14"));
		assertEquals("Endpoint Security Suite", name("Other", "Endpoint Security 2012 Suite"));
		assertEquals("Contoso Antivirus", name("CONTOSO", null));
		assertEquals("Shield", name(null, "Shield"));
		assertEquals("unknown", name(null, null));
	}

	private static String name(String vendor, String product)
	{
		Set<IAttribute> attributes = new HashSet<IAttribute>();
		if (vendor != null)
		{
			attributes.add(new Attribute(1L, "vendor", vendor, 1));
		}
		if (product != null)
		{
			attributes.add(new Attribute(1L, "product", product, 1));
		}
		return AVMatchers.getProductName(attributes);
	}
}
