/*
 * Checks AssetManagerCatalog, which answers XPath queries over an asset model catalogue, either
 * the bundled one or an XML string it is given.
 */
package com.belbeno.asset.assessor;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class AssetManagerCatalogTest
{
	@Test
	public void bundledCatalogueGivesVersionAndAntivirusPattern()
	{
		AssetManagerCatalog catalog = new AssetManagerCatalog();
		assertEquals("1.0", catalog.findCatalogVersion());
		String pattern = catalog.findAntivirusSoftwareMatch();
		// The antivirus pattern accepts the suite with or without 2012 in its name, but not a
		// trial edition.
		assertEquals(true, "Endpoint Security Suite".matches(pattern));
		assertEquals(true, "Endpoint Security 2012 Suite".matches(pattern));
		assertEquals(false, "Endpoint Protection Trial".matches(pattern));
		// The display form lists the recognised products joined by commas.
		assertEquals("Endpoint Protection, Endpoint Security 2012 Suite, Defender Antivirus",
				catalog.findAntivirusSoftwareMatchForDisplay());
	}

	@Test
	public void givenCatalogueIsQueriedInDocumentOrder() throws Exception
	{
		AssetManagerCatalog catalog = new AssetManagerCatalog(
				"<assetModelCatalogue version='2'><asset type='A'/><asset type='B'/></assetModelCatalogue>");
		assertEquals("2", catalog.findCatalogVersion());
		// Attribute values come back in document order.
		assertEquals(Arrays.asList("A", "B"), catalog.findNodeStringList("/assetModelCatalogue/asset/@type"));
	}

	@Test
	public void missingNodesGiveTheFallbackText()
	{
		AssetManagerCatalog catalog = new AssetManagerCatalog("<assetModelCatalogue/>");
		// When the nodes are absent, the queries return fixed text instead of failing.
		assertEquals("undetected", catalog.findCatalogVersion());
		assertEquals("Antivirus software", catalog.findAntivirusSoftwareMatchForDisplay());
	}
}
