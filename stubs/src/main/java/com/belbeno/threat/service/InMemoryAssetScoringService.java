// Stand-in for the threat module of the host program: scores each asset as the share of its findings in the
// assessment that are TRUE.
package com.belbeno.threat.service;

import com.belbeno.threat.model.ConfigurationStates;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class InMemoryAssetScoringService implements IAssetScoringService
{
	private final Map<UUID, Double> m_scores = new ConcurrentHashMap<UUID, Double>();

	@Override
	public void score(Set<UUID> assetIDs, AssessmentContext context)
	{
		for (UUID assetID : assetIDs)
		{
			Map<String, AssessmentContext.Finding> findings = context.findFindings(assetID);
			int passed = 0;
			for (AssessmentContext.Finding finding : findings.values())
			{
				if (finding.getState() == ConfigurationStates.TRUE)
				{
					passed++;
				}
			}
			if (!findings.isEmpty())
			{
				m_scores.put(assetID, (double) passed / findings.size());
			}
		}
	}

	/**
	 * @return the latest score of the asset, or null when it was never scored
	 */
	public Double getScore(UUID assetID)
	{
		return m_scores.get(assetID);
	}
}
