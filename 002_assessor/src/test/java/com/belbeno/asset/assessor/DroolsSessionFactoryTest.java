/*
 * Checks DroolsSessionFactory, which compiles a rule base for each threat type and opens sessions
 * on it. Both rule bases build, the desktop rules turn antivirus elements into findings, and a
 * loader whose rules fail to compile makes the constructor throw.
 */
package com.belbeno.asset.assessor;

import static com.belbeno.asset.assessor.Assets.element;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.belbeno.asset.assessor.exception.SecurityControlAssessorException;
import com.belbeno.asset.core.InMemoryAssetService;
import com.belbeno.asset.model.IAsset;
import com.belbeno.asset.model.IAssetElement;
import com.belbeno.asset.service.AddAssetElementRequest;
import com.belbeno.asset.service.CreateAssetRequest;
import com.belbeno.threat.model.ConfigurationStates;
import com.belbeno.threat.model.IThreat;
import com.belbeno.threat.service.AssessmentContext.Finding;
import com.belbeno.threat.service.AssessmentService;
import com.belbeno.threat.service.UpdatableAssessmentContext;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import org.drools.builder.KnowledgeBuilder;
import org.drools.builder.ResourceType;
import org.drools.io.ResourceFactory;
import org.drools.runtime.StatefulKnowledgeSession;
import org.junit.Test;

public class DroolsSessionFactoryTest
{
	@Test
	public void bothRuleBasesBuild() throws Exception
	{
		for (IThreat.Type type : IThreat.Type.values())
		{
			// Each type's rule base must hold two rules in the com.belbeno.asset.assessor.rules
			// package.
			assertEquals(2, new DroolsSessionFactory(type).createDroolsSession().getKnowledgeBase()
					.getKnowledgePackage("com.belbeno.asset.assessor.rules").getRules().size());
		}
	}

	@Test
	public void desktopRulesFindTheRecognisedAntivirus() throws Exception
	{
		InMemoryAssetService assets = new InMemoryAssetService();
		UUID protectedDesktop = desktop(assets, "Endpoint Protection");
		UUID unprotectedDesktop = desktop(assets, "Home Shield");
		// Both rule titles map to the same finding key, so each desktop gets one
		// ANTIVIRUS_INSTALLED finding whichever rule fires.
		Map<String, String> mapping = new HashMap<String, String>();
		mapping.put("Recognised antivirus installed", "ANTIVIRUS_INSTALLED");
		mapping.put("No recognised antivirus installed", "ANTIVIRUS_INSTALLED");
		UpdatableAssessmentContext context = new AssessmentService().createNew();

		StatefulKnowledgeSession session = new DroolsSessionFactory(IThreat.Type.DESKTOP).createDroolsSession();
		// The session is given what the rules match on: the catalogue, the title mapping, each
		// asset with its elements, and the context that collects the findings.
		session.insert(new AssetManagerCatalog());
		session.insert(mapping);
		// Elements are inserted as facts of their own, besides their asset.
		for (IAsset asset : assets.findAssets(new HashSet<UUID>(Arrays.asList(protectedDesktop, unprotectedDesktop))))
		{
			session.insert(asset);
			for (IAssetElement element : asset.getElements())
			{
				session.insert(element);
			}
		}
		session.insert(context);
		session.fireAllRules();
		session.dispose();
		// Findings are read back only after the context has saved them.
		context.saveFindingsToDatabase();

		Finding found = context.findFindings(protectedDesktop).get("ANTIVIRUS_INSTALLED");
		assertEquals(ConfigurationStates.TRUE, found.getState());
		// The recognised desktop gets TRUE with the product name, and the other gets FALSE with
		// the list of expected products.
		assertEquals("Northwind Endpoint Protection", found.getDetails().get("product"));
		Finding missing = context.findFindings(unprotectedDesktop).get("ANTIVIRUS_INSTALLED");
		assertEquals(ConfigurationStates.FALSE, missing.getState());
		assertEquals(new AssetManagerCatalog().findAntivirusSoftwareMatchForDisplay(), missing.getDetails().get("expected"));
	}

	/**
	 * Builds a desktop whose OS element has an AV_SOFTWARE child; the antivirus product also
	 * serves as the asset's name.
	 */
	private static UUID desktop(InMemoryAssetService assets, String antivirus)
	{
		AddAssetElementRequest os = element("OS", "name", "Windows 10");
		os.addChild(element("AV_SOFTWARE", "vendor", "Northwind", "product", antivirus));
		CreateAssetRequest request = new CreateAssetRequest("COMPUTER", antivirus);
		request.addAssetElementRequest(os);
		return assets.createAsset(request);
	}

	@Test
	public void aRuleThatDoesNotCompileIsRefused()
	{
		try
		{
			new DroolsSessionFactory(new IKnowledgeResourceLoader()
			{
				@Override
				public void addResources(KnowledgeBuilder kbuilder)
				{
					// NoSuchFact is not a known type, so the rule cannot compile.
					kbuilder.add(ResourceFactory.newByteArrayResource(
							"rule \"broken\" when NoSuchFact() then end".getBytes()), ResourceType.DRL);
				}
			});
			fail("built a rule base from a broken rule");
		}
		catch (SecurityControlAssessorException expected)
		{
		}
	}
}
