/*
 * Runs security-control assessments of Windows assets in the background. Each assessAssets call
 * wraps an AssessmentRunner and submits it to the executor. The runner works out which assets
 * changed, refreshes the shared password index and widens the change set with assets that share a
 * password. It then assesses changed desktops and then changed servers, in pages of PAGE_SIZE,
 * through separate Drools sessions, and copies findings for unchanged assets. One assessment
 * context serves both passes, and m_assessingDesktops chooses the rule session for each page and
 * decides when the context is closed.
 */
package com.belbeno.asset.assessor;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.belbeno.asset.assessor.exception.SecurityControlAssessorException;
import com.belbeno.asset.model.IAsset;
import com.belbeno.asset.model.IAssetElement;
import com.belbeno.asset.service.AssetServiceException;
import com.belbeno.asset.service.IAssetService;
import com.belbeno.entity.model.EntityState;
import com.belbeno.entity.model.IDataOrigin;
import com.belbeno.threat.model.IThreat;
import com.belbeno.threat.service.AssessmentService;
import com.belbeno.threat.service.IAssetRegistry;
import com.belbeno.threat.service.IAssetScoringService;
import com.belbeno.threat.service.IAssetSummaryService;
import com.belbeno.threat.service.UpdatableAssessmentContext;
import com.belbeno.threat.service.asset.IWindowsDesktop;
import com.belbeno.util.time.PerformanceTimer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.drools.runtime.StatefulKnowledgeSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementation of ISecurityControlAssessor that uses Drools for storing and processing rules.
 * 
 */
@Service
public class DroolsSecurityControlAssessor implements ISecurityControlAssessor
{
	/**
	 * Both knowledge bases are compiled here, so a rule set that fails to compile throws
	 * SecurityControlAssessorException and no assessor is created.
	 */
	public DroolsSecurityControlAssessor() throws SecurityControlAssessorException
	{
		m_desktopFactory = new DroolsSessionFactory(IThreat.Type.DESKTOP);
		m_serverFactory = new DroolsSessionFactory(IThreat.Type.SERVER);
		m_serverPolicyAssessor = new ServerPolicyAssessor();
	}

	@Override
	public IAssessmentStatus assessAssets()
	{
		// A null data origin makes the runner treat every Windows asset as altered, giving a full
		// reassessment.
		IAssessmentRunner runner = new AssessmentRunner(null);

		return m_assessmentExecutor.submit(runner);
	}

	@Override
	public IAssessmentStatus assessAssets(IDataOrigin dataOrigin)
	{
		IAssessmentRunner runner = new AssessmentRunner(dataOrigin);

		return m_assessmentExecutor.submit(runner);
	}

	/**
	 * Updates the stored passwords of removed and altered assets and collects into affectedAssets
	 * the other assets that share a password with them.
	 */
	private void updateHashMap(Set<UUID> altered, Set<UUID> removed, Set<UUID> affectedAssets)
	{
		PerformanceTimer timer = new PerformanceTimer("Password Hash Update");

		if (removed != null)
		{
			for (UUID removedAssetID : removed)
			{
				// Passing null drops the removed asset's passwords from the index; the returned
				// IDs are the assets that still hold any of those passwords.
				affectedAssets.addAll(m_passwordHashService.setPassword(removedAssetID, null));
			}
		}

		if (altered != null)
		{
			for (UUID assetID : altered)
			{
				// An asset the registry no longer returns is skipped, so its previous passwords
				// stay in the index.
				IWindowsDesktop asset = m_assetRegistry.getWindowsDesktopAsset(assetID);

				if (asset != null)
				{
					affectedAssets.addAll(m_passwordHashService.setPassword(asset.getUUID(), asset.getPasswords()));
				}
			}
		}

		// Changed and removed assets are taken out of affectedAssets because they are already
		// handled. Example: A and B are both altered and share "x"; updating B reports A, and this
		// step drops A again.
		if (removed != null)
		{
			affectedAssets.removeAll(removed);
		}

		if (altered != null)
		{
			affectedAssets.removeAll(altered);
		}

		timer.stop();
	}

	/**
	 * Assert the facts from the supplied asset into the Drools session, then execute
	 * the rules in the session. This process can be repeated for multiple assets so
	 * that all the rules in the domain are executed for all of the assets in the domain.
	 * 
	 * @param assets The assets to provide to the Drools session.
	 */
	private void assessDesktops(Collection<IAsset> assets, UpdatableAssessmentContext ctx, Map<String, Integer> hashes)
	{
		// The mapping is read from the classpath on every call, so each page gets a fresh copy, or
		// an empty map if the JSON can't be read.
		Map<String, String> ruleToFindingMapping = getRuleToFindingMapping(IThreat.Type.DESKTOP);

		StatefulKnowledgeSession session = m_desktopFactory.createDroolsSession();

		try
		{
			// These shared facts go in once per session, before any asset facts, so rules see them
			// alongside every asset.
			session.insert(new AssetManagerCatalog());
			session.insert(new DefaultAssessmentConditions(ctx.getAssessment().getAssessmentTime()));
			session.insert(hashes);
			session.insert(ruleToFindingMapping);

			for (IAsset asset : assets)
			{
				// Assets whose current version isn't ACTIVE contribute no facts, so no rules fire
				// for them on this page.
				if (!asset.getVersion().getEntityState().equals(EntityState.ACTIVE))
				{
					continue;
				}

				Set<IAssetElement> elements = asset.getElements();

				session.insert(asset);

				for (IAssessorFactProducer producer : m_factProducers)
				{
					producer.assertAssetFacts(asset, session);
				}

				for (IAssetElement elem : elements)
				{
					session.insert(elem);
				}
			}

			// Insert the context as the final fact before firing the rules.
			session.insert(ctx);
			// Rules fire only once, after all assets of the page are in working memory, so rules
			// that compare assets see the whole page.
			session.fireAllRules();
			ctx.saveFindingsToDatabase();
		}
		finally
		{
			// The session is disposed even when rules or saving throw, so its working memory is
			// released for every page.
			session.dispose();
		}
	}

	/**
	 * Works like assessDesktops, but an asset's RULE_RESULT elements are kept out of working
	 * memory and passed to m_serverPolicyAssessor with the asset's UUID and the shared context.
	 */
	private void assessServers(Collection<IAsset> assets, UpdatableAssessmentContext ctx, Map<String, Integer> hashes)
	{
		StatefulKnowledgeSession session = m_serverFactory.createDroolsSession();
		Map<String, String> ruleToFindingMapping = getRuleToFindingMapping(IThreat.Type.SERVER);

		try
		{
			session.insert(new AssetManagerCatalog());
			session.insert(new DefaultAssessmentConditions(ctx.getAssessment().getAssessmentTime()));
			session.insert(hashes);
			session.insert(ruleToFindingMapping);

			for (IAsset asset : assets)
			{
				if (!asset.getVersion().getEntityState().equals(EntityState.ACTIVE))
				{
					continue;
				}

				session.insert(asset);

				for (IAssessorFactProducer producer : m_factProducers)
				{
					producer.assertAssetFacts(asset, session);
				}

				Set<IAssetElement> elements = asset.getElements();
				Set<IAssetElement> ruleResultElements = new HashSet<>();
				for (IAssetElement elem : elements)
				{
					// Putting the constant first means a null type name simply lands in the else
					// branch.
					if ("RULE_RESULT".equals(elem.getType().getName()))
					{
						ruleResultElements.add(elem);
					}
					else
					{
						session.insert(elem);
					}
				}

				m_serverPolicyAssessor.assessServerPolicy(asset.getUuid(), ctx, ruleResultElements);
			}

			// Insert the context as the final fact before firing the rules.
			session.insert(ctx);
			session.fireAllRules();
			ctx.saveFindingsToDatabase();
		}
		finally
		{
			session.dispose();
		}
	}

	/**
	 * The JSON is an array of objects with ruleName and findingName. If a rule name repeats, the
	 * later entry wins, and an IOException yields an empty map.
	 */
	private Map<String, String> getRuleToFindingMapping(IThreat.Type threatType)
	{
		Map<String, String> ruleToFindingMapping = new HashMap<String, String>();
		InputStream stream = this.getClass().getResourceAsStream("/com/belbeno/asset/assessor/" + threatType.getName() + ".json");
		ObjectMapper mapper = new ObjectMapper();
		List<RuleFindingMapping> wrappers = null;
		try
		{
			wrappers = mapper.readValue(stream, new TypeReference<ArrayList<RuleFindingMapping>>(){});
		}
		catch (IOException e)
		{
			ms_logger.error("Could not read in mappings of rule names to finding names");
			return ruleToFindingMapping;
		}
		for (RuleFindingMapping wrapper : wrappers)
		{
			ruleToFindingMapping.put(wrapper.getRuleName(), wrapper.getFindingName());
		}
		return ruleToFindingMapping;
	}

	/**
	 * Filled in by Jackson through the setters when the JSON array is read.
	 */
	private static class RuleFindingMapping
	{
		private String ruleName;
		private String findingName;

		public void setRuleName(String ruleName)
		{
			this.ruleName = ruleName;
		}

		public void setFindingName(String findingName)
		{
			this.findingName = findingName;
		}

		public String getRuleName()
		{
			return ruleName;
		}

		public String getFindingName()
		{
			return findingName;
		}
	}

	/**
	 * An inner class, so it uses the outer service's collaborators. Its context, status, origin
	 * and pass flag belong to one run.
	 */
	private class AssessmentRunner implements IAssessmentRunner
	{
		public AssessmentRunner(IDataOrigin dataOrigin)
		{
			m_dataOrigin = dataOrigin;
		}

		@Override
		public void run()
		{
			Collection<UUID> windows = m_assetSummaryService.findAllWindowsAssetIDs();

			m_status.setStatus(IAssessmentStatus.Status.RUNNING);

			// A false result from either pass, or a data origin with nothing to assess, marks the
			// run FAILED.
			boolean success = triggerAssessment(windows);

			if (success)
			{
				m_status.setStatus(IAssessmentStatus.Status.SUCCESSFUL);
			}
			else
			{
				m_status.setStatus(IAssessmentStatus.Status.FAILED);
			}
		}

		/**
		 * Splits the Windows asset IDs into altered, removed and unchanged. Example: windows
		 * {A,B,C}, new {D}, modified {B}, removed {C}, with A sharing a password with B: altered
		 * becomes {B} (D isn't Windows), unchanged {A}, and the password step moves A into
		 * altered, leaving unchanged empty.
		 */
		private boolean triggerAssessment(Collection<UUID> windows)
		{
			Set<UUID> altered = null;
			Set<UUID> removed = null;
			Set<UUID> unchanged = null;

			if (m_dataOrigin != null)
			{

				// A copy, so removing changed IDs leaves the caller's windows collection intact.
				unchanged = new HashSet<UUID>(windows);

				int size = 0;

				if (m_dataOrigin.hasNewAssets())
				{
					size += m_dataOrigin.getNewAssets().size();
				}

				if (m_dataOrigin.hasModifiedAssets())
				{
					size += m_dataOrigin.getModifiedAssets().size();
				}

				// The combined count only sizes the set and decides whether an altered set is
				// created at all.
				if (size > 0)
				{
					altered = new HashSet<UUID>(size);

					if (m_dataOrigin.hasNewAssets())
					{
						altered.addAll(m_dataOrigin.getNewAssets());
					}

					if (m_dataOrigin.hasModifiedAssets())
					{
						altered.addAll(m_dataOrigin.getModifiedAssets());
					}

					// New or modified assets that aren't Windows assets are dropped here.
					altered.retainAll(windows);
					unchanged.removeAll(altered);
				}

				if (m_dataOrigin.hasRemovedAssets())
				{
					removed = new HashSet<UUID>(m_dataOrigin.getRemovedAssets());
					unchanged.removeAll(removed);
				}

				Set<UUID> affectedAssets = new HashSet<>();
				updateHashMap(altered, removed, affectedAssets);

				if (!affectedAssets.isEmpty())
				{
					if (altered == null)
					{
						// When nothing else was altered, the affected set itself becomes the
						// altered set.
						altered = affectedAssets;
					}
					else
					{
						altered.addAll(affectedAssets);
					}

					unchanged.removeAll(affectedAssets);
				}

				// With a data origin that reports no Windows changes, no removals and no
				// shared-password impact, no assessment is run.
				if (altered == null && removed == null)
				{
					return false;
				}
			}

			// Reached only for a full run with no data origin, and then every Windows asset is
			// reassessed.
			if (altered == null && removed == null)
			{
				altered = new HashSet<UUID>(windows);

				if (unchanged != null)
				{
					unchanged.removeAll(altered);
				}
			}

			Collection<UUID> desktops = m_assetSummaryService.findAllWindowsDesktopAssetIDs();
			Collection<UUID> servers = m_assetSummaryService.findAllWindowsServerAssetIDs();

			// Each set is copied twice and cut down to desktop or server IDs. An ID found in
			// neither list is assessed in neither pass, and removed IDs never reach a pass.
			Set<UUID> alteredDesktops = new HashSet<UUID>();
			Set<UUID> alteredServers = new HashSet<UUID>();
			if (altered != null)
			{
				alteredDesktops.addAll(altered);
				alteredServers.addAll(altered);
			}
			Set<UUID> unchangedDesktops = new HashSet<UUID>();
			Set<UUID> unchangedServers = new HashSet<UUID>();
			if (unchanged != null)
			{
				unchangedDesktops.addAll(unchanged);
				unchangedServers.addAll(unchanged);
			}

			alteredDesktops.retainAll(desktops);
			alteredServers.retainAll(servers);

			unchangedDesktops.retainAll(desktops);
			unchangedServers.retainAll(servers);

			// The flag stays true for the desktop pass, so that pass leaves the shared context
			// open. Setting it false before the server pass lets that pass close the context. The
			// compound &= still runs the server pass when the desktop pass fails.
			m_assessingDesktops = true;
			boolean success = doAssessment(m_context, alteredDesktops, unchangedDesktops);
			m_assessingDesktops = false;
			success &= doAssessment(m_context, alteredServers, unchangedServers);
			return success;
		}

		@Override
		public void init()
		{
			m_context = m_assessmentService.createNew();
			m_status = new AssessmentStatus(m_context);
			m_status.setStatus(IAssessmentStatus.Status.QUEUED);
			m_assessingDesktops = true;
		}

		@Override
		public RunnerType getType()
		{
			return RunnerType.FULL;
		}

		@Override
		public AssessmentStatus getStatus()
		{
			return m_status;
		}

		/**
		 * The password counts are taken once per pass and shared by every page. Example: 250
		 * altered IDs give pages of 100, 100 and 50, the last one handled after the loop.
		 */
		private boolean doAssessment(UpdatableAssessmentContext ctx, Set<UUID> altered, Set<UUID> unchanged)
		{
			try
			{
				Map<String, Integer> hashdumpMap = m_passwordHashService.getPasswordHash();
				Set<UUID> page = new HashSet<UUID>(PAGE_SIZE);

				if (altered != null)
				{
					for (UUID assetID : altered)
					{
						page.add(assetID);

						if (page.size() == PAGE_SIZE)
						{
							performPageAssessment(ctx, hashdumpMap, page);
						}
					}

					if (!page.isEmpty())
					{
						performPageAssessment(ctx, hashdumpMap, page);
					}
				}

				if (unchanged != null)
				{
					// Unchanged assets don't go through the rules; their findings are carried over
					// through the context.
					ctx.copyFindings(unchanged);
				}
			}
			catch (Exception e)
			{
				ms_logger.error("Unable to complete assessment of all assets: ", e);
				return false;
			}
			finally
			{
				// We don't want the secondary assessments to blow away the desktop assessment's connections
				// before it finishes.
				if (ctx != null && !m_assessingDesktops)
				{
					ctx.close();
				}
			}

			return true;
		}

		private void performPageAssessment(UpdatableAssessmentContext ctx, Map<String, Integer> hashdumpMap, Set<UUID> page)
			throws AssetServiceException
		{
			// The flag set in triggerAssessment decides which rule session assesses the page.
			Collection<IAsset> assets = m_assetService.findAssets(page);

			if (m_assessingDesktops)
			{
				assessDesktops(assets, ctx, hashdumpMap);
			}
			else
			{
				assessServers(assets, ctx, hashdumpMap);
			}
			m_assetScoringService.score(page, ctx);

			// Clearing lets doAssessment keep filling the same set for the next page.
			page.clear();
		}

		private UpdatableAssessmentContext m_context;
		private AssessmentStatus m_status;
		private IDataOrigin m_dataOrigin;
		private boolean m_assessingDesktops;
	}

	private static final Logger ms_logger = LoggerFactory.getLogger("com.belbeno.asset.assessor");
	private static final int PAGE_SIZE = 100; // Number of assets to score at a time.
	private DroolsSessionFactory m_desktopFactory;
	private DroolsSessionFactory m_serverFactory;
	@Autowired
	private AssessmentService m_assessmentService;
	@Autowired
	private IAssetService m_assetService;
	@Autowired
	private IAssetSummaryService m_assetSummaryService;
	/**
	 * Optional injection with an empty default, so the producer loops do nothing when no producers
	 * are registered.
	 */
	@Autowired(required = false)
	private List<IAssessorFactProducer> m_factProducers = new ArrayList<IAssessorFactProducer>();
	@Autowired
	private AssessmentExecutor m_assessmentExecutor;
	@Autowired
	private IPasswordHashService m_passwordHashService;
	@Autowired
	private IAssetRegistry m_assetRegistry;
	@Autowired
	private IAssetScoringService m_assetScoringService;
	private ServerPolicyAssessor m_serverPolicyAssessor;
}
