/*
 * Tests drive SecurityExample against a Spring context built from HostConfiguration, or from its
 * Restarted subclass, over in-memory asset, registry, scoring and assessment services. They cover
 * a full assessment, incremental reassessment through a posted data-origin session, recovery at
 * start-up, asset merges and tenant resolution. Each test builds its own context through start and
 * close shuts it afterwards. Restarted passes state between its bean methods and the tests through
 * static fields, so a test must set s_leftActive before calling start.
 */
package com.belbeno.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belbeno.asset.assessor.IAssessmentStatus;
import com.belbeno.asset.assessor.IAssessmentStatus.Status;
import com.belbeno.asset.assessor.IPasswordHashService;
import com.belbeno.asset.assessor.ISecurityControlAssessor;
import com.belbeno.asset.core.InMemoryAssetService;
import com.belbeno.asset.service.AssetServiceException;
import com.belbeno.asset.service.CreateAssetRequest;
import com.belbeno.asset.spi.IAssetLifecycleEventGateway;
import com.belbeno.asset.spi.ITenantIdentifierResolver;
import com.belbeno.entity.model.IDataOriginSession;
import com.belbeno.threat.model.ConfigurationStates;
import com.belbeno.threat.service.AssessmentContext.Finding;
import com.belbeno.threat.service.AssessmentService;
import com.belbeno.threat.service.IAssetSummaryService;
import com.belbeno.threat.service.InMemoryAssetRegistry;
import com.belbeno.threat.service.InMemoryAssetScoringService;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;

public class SecurityExampleTest
{
	/**
	 * Set by start and closed after every test; close dereferences it without a check, so every
	 * test must call start first.
	 */
	private AnnotationConfigApplicationContext m_context;

	@After
	public void close()
	{
		m_context.close();
	}

	/**
	 * Builds a fresh context from the given configuration class and keeps it so that close can
	 * shut it. It then wraps the context in a SecurityExample, which reads its beans from it.
	 */
	private SecurityExample start(Class<?> configuration)
	{
		m_context = new AnnotationConfigApplicationContext(configuration);
		return new SecurityExample(m_context);
	}

	@Test
	public void fullAssessmentFindsDesktopAndServerFindings() throws Exception
	{
		SecurityExample example = start(HostConfiguration.class);
		Map<String, UUID> assets = example.loadAssets();
		// await blocks on what assessAssets returns and gives its final status.
		IAssessmentStatus status = SecurityExample.await(example.m_assessor.assessAssets());

		assertEquals(Status.SUCCESSFUL, status.getStatus());
		// Findings are keyed by asset name, then by finding name.
		Map<String, Map<String, Finding>> findings = example.findings();
		assertEquals(ConfigurationStates.TRUE, findings.get("desktop-1").get("ANTIVIRUS_INSTALLED").getState());
		assertEquals(ConfigurationStates.FALSE, findings.get("desktop-3").get("ANTIVIRUS_INSTALLED").getState());
		assertEquals(ConfigurationStates.FALSE, findings.get("server-1").get("HOST_FIREWALL").getState());
		assertEquals(ConfigurationStates.TRUE, findings.get("server-1").get("PASSWORD_POLICY").getState());
		assertEquals(ConfigurationStates.NOT_APPLICABLE, findings.get("server-1").get("AUDIT_POLICY").getState());
		// An asset with no findings gives an empty map, not null.
		assertTrue(findings.get("linux-1").isEmpty());
		// getBean returns the context's singleton, so these are the scores the assessment wrote.
		InMemoryAssetScoringService scoring = m_context.getBean(InMemoryAssetScoringService.class);
		assertEquals(Double.valueOf(1.0), scoring.getScore(assets.get("desktop-1")));
		assertEquals(Double.valueOf(0.5), scoring.getScore(assets.get("server-1")));
	}

	@Test
	public void dataOriginReassessesOnlyChangedAssetsAndPasswordSharers() throws Exception
	{
		SecurityExample example = start(HostConfiguration.class);
		// The first import gives the baseline findings; the later asserts compare finding objects
		// by identity against them.
		assertEquals(Status.SUCCESSFUL, SecurityExample.await(example.importAssets()).getStatus());
		Map<String, Map<String, Finding>> before = example.findings();

		// The new desktop is created straight in the asset service, at version 1 and with an OS
		// element, outside any session.
		UUID desktop = example.m_assets.createAsset(desktop("desktop-4"));
		// Adds the new asset to the example's name map, which the later lookup of desktop-4 in the
		// findings expects.
		example.m_loaded.put("desktop-4", desktop);
		example.m_registry.setPasswords(desktop, "Winter2025");
		IDataOriginSession session = example.m_assets.getDataOriginSession();
		// The stub's postDataOriginSession versions only modified and removed assets, so the added
		// desktop stays at version 1; the reassessment comes from the listeners it notifies.
		session.assetAdded(desktop);
		assertEquals(Status.SUCCESSFUL, SecurityExample.await(example.post(session)).getStatus());

		Map<String, Map<String, Finding>> after = example.findings();
		assertEquals(ConfigurationStates.FALSE, after.get("desktop-4").get("ANTIVIRUS_INSTALLED").getState());
		// desktop-2 shares desktop-4's password and is assessed again; the others are copied.
		assertNotSame(before.get("desktop-2").get("ANTIVIRUS_INSTALLED"), after.get("desktop-2").get("ANTIVIRUS_INSTALLED"));
		// assertSame shows that findings of assets outside the change are carried over as the same
		// objects, not rebuilt.
		assertSame(before.get("desktop-1").get("ANTIVIRUS_INSTALLED"), after.get("desktop-1").get("ANTIVIRUS_INSTALLED"));
		assertSame(before.get("server-1").get("HOST_FIREWALL"), after.get("server-1").get("HOST_FIREWALL"));
		assertEquals(before.get("server-1").keySet(), after.get("server-1").keySet());

		// A fresh session with nothing recorded in it is expected to end FAILED.
		assertEquals(Status.FAILED, SecurityExample.await(example.post(example.m_assets.getDataOriginSession())).getStatus());
	}

	@Test
	public void startUpLoadsThePasswordsFromTheRegistry() throws Exception
	{
		// Restarted.assessmentService reads this while the context is being built, so it must be
		// set before start.
		Restarted.s_leftActive = false;
		start(Restarted.class);
		IPasswordHashService passwords = m_context.getBean(IPasswordHashService.class);
		// Start-up work runs in the background, so the test polls every 50 ms for up to 600 tries,
		// about 30 seconds, then asserts whatever state it has reached.
		for (int i = 0; i < 600 && passwords.getPasswordHash().isEmpty(); i++)
		{
			Thread.sleep(50);
		}

		// One entry, because only the Restarted desktop has a password, Summer2026, with a count
		// of 1.
		assertEquals(Collections.singletonMap("Summer2026", 1), passwords.getPasswordHash());
		// With no assessment left active, start-up posts no data origin.
		assertTrue(m_context.getBean(HostConfiguration.class).getOriginStatuses().isEmpty());
	}

	@Test
	public void startUpRecoversAnAssessmentLeftActive() throws Exception
	{
		Restarted.s_leftActive = true;
		start(Restarted.class);
		HostConfiguration host = m_context.getBean(HostConfiguration.class);
		for (int i = 0; i < 600 && host.getOriginStatuses().isEmpty(); i++)
		{
			Thread.sleep(50);
		}

		// The first origin status is the recovery run started for the assessment that createNew
		// left active.
		assertEquals(Status.SUCCESSFUL, SecurityExample.await(host.getOriginStatuses().get(0)).getStatus());
		InMemoryAssetService assets = m_context.getBean(InMemoryAssetService.class);
		// The stub's version method sets the number to the old number plus 1, so 1 from
		// createAsset becomes 2: recovery posted the desktop as modified.
		assertEquals(Integer.valueOf(2), assets.findAsset(Restarted.s_desktop).getVersion().getNumber());
		AssessmentService assessments = m_context.getBean(AssessmentService.class);
		// The recovery run is expected to be the second assessment, and its context holds only the
		// desktop.
		assertEquals(2, assessments.findMostRecentAssessment().getID());
		assertEquals(Collections.singleton(Restarted.s_desktop), assessments.findLastContextByDate(
				assessments.findMostRecentAssessment().getAssessmentTime()).findAllAssets());
	}

	@Test
	public void mergeEventReachesAssetCore() throws Exception
	{
		SecurityExample example = start(HostConfiguration.class);
		UUID source = example.m_assets.createAsset(desktop("source"));
		// The target has no elements, so the first element found on it after the merge is the
		// source's OS element.
		UUID target = example.m_assets.createAsset(new CreateAssetRequest("COMPUTER", "target"));

		// The stub's mergeAsset sets each moved element's base asset UUID to the target and
		// removes the source.
		m_context.getBean(IAssetLifecycleEventGateway.class).assetMerged(source, target);

		assertEquals("OS", example.m_assets.findAsset(target).getElements().iterator().next().getType().getName());
		assertEquals(target, example.m_assets.findAsset(target).getElements().iterator().next().getBaseAssetUuid());
		// findAssets skips unknown ids instead of throwing, so the removed source gives an empty
		// result.
		assertFalse(example.m_assets.findAssets(Collections.singleton(source)).iterator().hasNext());
		try
		{
			example.m_assets.findAsset(source);
			throw new AssertionError("the source is still there");
		}
		catch (AssetServiceException expected)
		{
		}
	}

	@Test
	public void tenantResolverAnswersTheConfiguredTenant()
	{
		start(HostConfiguration.class);
		assertEquals("default", m_context.getBean(ITenantIdentifierResolver.class).resolveCurrentTenantIdentifier());
	}

	/**
	 * A COMPUTER asset with a single OS element whose name is Windows 10.
	 */
	private static CreateAssetRequest desktop(String name)
	{
		CreateAssetRequest request = new CreateAssetRequest("COMPUTER", name);
		request.addAssetElementRequest(SecurityExample.element("OS", "name", "Windows 10"));
		return request;
	}

	/**
	 * The host started again with a desktop loaded, after a stop that may have left an assessment
	 * active.
	 */
	@Configuration
	static class Restarted extends HostConfiguration
	{
		/**
		 * Written by assetService and read by assetRegistry and by the tests; being static, it
		 * keeps the UUID from the most recent context built from Restarted.
		 */
		static UUID s_desktop;
		static boolean s_leftActive;

		@Override
		@Bean
		public InMemoryAssetService assetService(@Lazy ISecurityControlAssessor assessor)
		{
			// Because of @Lazy, Spring injects a proxy, so the assessor is only resolved when the
			// asset service first uses it.
			InMemoryAssetService assets = super.assetService(assessor);
			// The desktop exists before start-up runs, as if it had been loaded before the stop.
			s_desktop = assets.createAsset(desktop("desktop"));
			return assets;
		}

		@Override
		@Bean
		public InMemoryAssetRegistry assetRegistry(IAssetSummaryService assetSummaryService)
		{
			InMemoryAssetRegistry registry = super.assetRegistry(assetSummaryService);
			// Gives the desktop the password that the start-up test expects to find in the hash
			// service.
			registry.setPasswords(s_desktop, "Summer2026");
			return registry;
		}

		@Override
		@Bean
		public AssessmentService assessmentService()
		{
			AssessmentService assessments = super.assessmentService();
			if (s_leftActive)
			{
				// Leaves an assessment open at start-up, as an interrupted stop would, so that
				// start-up has one to recover.
				assessments.createNew();
			}
			return assessments;
		}
	}
}
