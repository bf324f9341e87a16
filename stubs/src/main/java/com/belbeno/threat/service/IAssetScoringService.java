// Stand-in for the threat module of the host program: scores assets from their findings.
package com.belbeno.threat.service;

import java.util.Set;
import java.util.UUID;

public interface IAssetScoringService
{
	void score(Set<UUID> assetIDs, AssessmentContext context);
}
