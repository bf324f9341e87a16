/*
 * Runs the example end to end. It starts the Spring context from HostConfiguration, loads assets
 * into asset-core and posts data origins so the host's listener starts assessments. It then polls
 * each assessment until it reaches a final state and prints the findings and scores of the latest
 * assessment. It also queues a full assessment, adds a desktop that shares a password, posts an
 * empty origin, and merges one desktop into another through the lifecycle gateway. m_loaded links
 * each asset name to its ID and drives both the origins and the printing.
 */
package com.belbeno.example;

import com.belbeno.asset.assessor.AssessmentExecutor;
import com.belbeno.asset.assessor.IAssessmentStatus;
import com.belbeno.asset.assessor.ISecurityControlAssessor;
import com.belbeno.asset.core.InMemoryAssetService;
import com.belbeno.asset.model.IAssetElement;
import com.belbeno.asset.service.AddAssetElementRequest;
import com.belbeno.asset.service.AssetServiceException;
import com.belbeno.asset.service.AttributeData;
import com.belbeno.asset.service.CreateAssetRequest;
import com.belbeno.asset.spi.IAssetLifecycleEventGateway;
import com.belbeno.asset.spi.ITenantIdentifierResolver;
import com.belbeno.entity.model.AttributeValueType;
import com.belbeno.entity.model.IDataOriginSession;
import com.belbeno.threat.service.AssessmentContext;
import com.belbeno.threat.service.AssessmentService;
import com.belbeno.threat.service.InMemoryAssetRegistry;
import com.belbeno.threat.service.InMemoryAssetScoringService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The start: builds the Spring context as the host program would, loads a few assets into
 * asset-core, runs the assessments and prints what came back.
 */
public final class SecurityExample
{
	public static void main(String[] args) throws Exception
	{
		// try-with-resources closes the context when run returns or throws.
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(HostConfiguration.class))
		{
			new SecurityExample(context).run();
		}
	}

	/**
	 * Maps asset names to IDs in load order. Later loads add to it, and a name loaded twice keeps
	 * its latest ID.
	 */
	final Map<String, UUID> m_loaded = new LinkedHashMap<String, UUID>();
	final InMemoryAssetService m_assets;
	final InMemoryAssetRegistry m_registry;
	final ISecurityControlAssessor m_assessor;
	final AssessmentService m_assessmentService;
	private final ApplicationContext m_context;

	SecurityExample(ApplicationContext context)
	{
		m_context = context;
		m_assets = context.getBean(InMemoryAssetService.class);
		m_registry = context.getBean(InMemoryAssetRegistry.class);
		m_assessor = context.getBean(ISecurityControlAssessor.class);
		m_assessmentService = context.getBean(AssessmentService.class);
	}

	void run() throws Exception
	{
		IAssessmentStatus imported = importAssets();
		System.out.println("Import of " + m_loaded.keySet() + ": " + describe(imported));
		// The full assessment is queued while the import's may still be pending, so the executor
		// list printed next can hold both.
		IAssessmentStatus full = m_assessor.assessAssets();
		System.out.println("Full assessment: " + describe(full));
		System.out.println("Executor statuses, queued then active: " + statuses());
		// Both are awaited before printing, because the findings are taken from the most recent
		// assessment.
		await(imported);
		printFindings(await(full));

		UUID desktop4 = load("desktop-4", "Windows 10 Pro", "Contoso", "Free Scan");
		// desktop-4 gets Spring2026, which desktop-1 and desktop-2 also hold.
		m_registry.setPasswords(desktop4, "Spring2026");
		IDataOriginSession newDesktop = m_assets.getDataOriginSession();
		// Only desktop-4 is in this origin; the assessor also takes in the assets that share its
		// password.
		newDesktop.assetAdded(desktop4);
		System.out.println("New desktop-4 sharing desktop-1's and desktop-2's password:");
		printFindings(await(post(newDesktop)));
		// An origin with no assets is posted as well, and the newest recorded status is awaited.
		System.out.println("Data origin with nothing in it: " + describe(await(post(m_assets.getDataOriginSession()))));

		m_context.getBean(IAssetLifecycleEventGateway.class).assetMerged(m_loaded.get("desktop-3"), m_loaded.get("desktop-1"));
		System.out.println("desktop-3 merged into desktop-1, whose elements are now:");
		for (IAssetElement element : m_assets.findAsset(m_loaded.get("desktop-1")).getElements())
		{
			System.out.println("  " + element);
		}
		try
		{
			// Looking up the merged-away asset is expected to throw AssetServiceException, which
			// is printed; if it does not throw, nothing is printed.
			m_assets.findAsset(m_loaded.get("desktop-3"));
		}
		catch (AssetServiceException e)
		{
			System.out.println("desktop-3 is gone: " + e.getMessage());
		}
		System.out.println("Tenant: " + m_context.getBean(ITenantIdentifierResolver.class).resolveCurrentTenantIdentifier());
	}

	/**
	 * Loads the assets and tells the assessor of them through a data origin, as an import would.
	 */
	IAssessmentStatus importAssets()
	{
		IDataOriginSession importSession = m_assets.getDataOriginSession();
		// Every loaded asset, including any loaded earlier, goes into the one session that is
		// posted.
		for (UUID asset : loadAssets().values())
		{
			importSession.assetAdded(asset);
		}
		return post(importSession);
	}

	/**
	 * Windows desktops with and without a recognised antivirus, two sharing a password, a Windows
	 * server with policy rule results, and one asset that is not a Windows asset.
	 */
	Map<String, UUID> loadAssets()
	{
		// setPasswords takes the ID that load returns, so each asset's passwords are registered
		// right after the asset is created.
		m_registry.setPasswords(load("desktop-1", "Windows 10 Pro", "Northwind", "Endpoint Protection"), "Spring2026");
		m_registry.setPasswords(load("desktop-2", "Windows 10 Pro", "Fabrikam", "Home Shield"), "Spring2026", "Winter2025");
		m_registry.setPasswords(load("desktop-3", "Windows 7", null, null), "Autumn2024");
		load("server-1", "Windows Server 2012", "Northwind", "Endpoint Security 2012 Suite",
				"win_firewall_enabled", "FAIL", "win_password_minimum_length", "PASS", "win_password_history", "PASS");
		load("linux-1", "Ubuntu 22.04", null, null);
		// The whole map is returned, not just the assets loaded here.
		return m_loaded;
	}

	private UUID load(String name, String os, String antivirusVendor, String antivirusProduct, String... ruleResults)
	{
		CreateAssetRequest request = new CreateAssetRequest("COMPUTER", name);
		AddAssetElementRequest osElement = element("OS", "name", os);
		// No product means no AV_SOFTWARE element, so the asset counts as one without antivirus.
		if (antivirusProduct != null)
		{
			osElement.addChild(element("AV_SOFTWARE", "vendor", antivirusVendor, "product", antivirusProduct));
		}
		request.addAssetElementRequest(osElement);
		// ruleResults alternate rule ID and result value, and each pair becomes a RULE_RESULT
		// element. Its title is the rule ID without its first four characters, with spaces for
		// underscores, so win_firewall_enabled gives firewall enabled. An odd count, or a rule ID
		// shorter than four characters, throws.
		for (int i = 0; i < ruleResults.length; i += 2)
		{
			request.addAssetElementRequest(element("RULE_RESULT", "ruleID", ruleResults[i], "value", ruleResults[i + 1],
					"title", ruleResults[i].substring(4).replace('_', ' ')));
		}
		UUID asset = m_assets.createAsset(request);
		m_loaded.put(name, asset);
		return asset;
	}

	/**
	 * Alternating names and values become STRING attributes; an odd count throws
	 * ArrayIndexOutOfBoundsException on the last name.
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

	/**
	 * Posts the session to asset-core and returns the status of the assessment its completion started.
	 */
	IAssessmentStatus post(IDataOriginSession session)
	{
		m_assets.postDataOriginSession(session);
		// Takes the newest status the host's listener recorded. It relies on the listener having
		// run for this session by the time postDataOriginSession returns. If the list is empty,
		// get(-1) throws IndexOutOfBoundsException.
		List<IAssessmentStatus> statuses = m_context.getBean(HostConfiguration.class).getOriginStatuses();
		return statuses.get(statuses.size() - 1);
	}

	static IAssessmentStatus await(IAssessmentStatus status) throws InterruptedException
	{
		// Polls every 50 ms up to 1200 times, about 60 seconds. It returns once the status is
		// SUCCESSFUL or FAILED and throws IllegalStateException otherwise.
		for (int i = 0; i < 1200; i++)
		{
			if (status.getStatus() == IAssessmentStatus.Status.SUCCESSFUL || status.getStatus() == IAssessmentStatus.Status.FAILED)
			{
				return status;
			}
			Thread.sleep(50);
		}
		throw new IllegalStateException("Assessment " + status.getID() + " did not finish");
	}

	private List<String> statuses()
	{
		List<String> described = new ArrayList<String>();
		// The order is the executor's own, which the printed label gives as queued then active.
		for (IAssessmentStatus status : m_context.getBean(AssessmentExecutor.class).getAssessmentStatuses())
		{
			described.add(describe(status));
		}
		return described;
	}

	private static String describe(IAssessmentStatus status)
	{
		return "assessment " + status.getID() + " " + status.getStatus();
	}

	/**
	 * @return the findings of the most recent completed assessment, by asset name
	 */
	Map<String, Map<String, AssessmentContext.Finding>> findings()
	{
		// The context is found by the time of the most recent assessment, not by the ID of the
		// status being printed.
		AssessmentContext context = m_assessmentService.findLastContextByDate(
				m_assessmentService.findMostRecentAssessment().getAssessmentTime());
		Map<String, Map<String, AssessmentContext.Finding>> findings = new LinkedHashMap<String, Map<String, AssessmentContext.Finding>>();
		for (Map.Entry<String, UUID> asset : m_loaded.entrySet())
		{
			// A TreeMap sorts each asset's findings by key, while the assets follow load order.
			findings.put(asset.getKey(), new TreeMap<String, AssessmentContext.Finding>(context.findFindings(asset.getValue())));
		}
		return findings;
	}

	private void printFindings(IAssessmentStatus status)
	{
		System.out.println(describe(status) + ", findings and scores:");
		InMemoryAssetScoringService scoring = m_context.getBean(InMemoryAssetScoringService.class);
		for (Map.Entry<String, Map<String, AssessmentContext.Finding>> asset : findings().entrySet())
		{
			System.out.println("  " + asset.getKey() + " score " + scoring.getScore(m_loaded.get(asset.getKey())));
			for (Map.Entry<String, AssessmentContext.Finding> finding : asset.getValue().entrySet())
			{
				System.out.println("    " + finding.getKey() + " " + finding.getValue());
			}
		}
	}
}
