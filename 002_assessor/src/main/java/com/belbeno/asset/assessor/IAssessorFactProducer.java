/*
 * Hook that inserts extra facts derived from one asset into a running Drools session for its rules
 * to match.
 */
package com.belbeno.asset.assessor;

import com.belbeno.asset.model.IAsset;

import org.drools.runtime.StatefulKnowledgeSession;

/**
 * Inserts further facts about an asset into an assessment's Drools session.
 */
public interface IAssessorFactProducer
{
	void assertAssetFacts(IAsset asset, StatefulKnowledgeSession session);
}
