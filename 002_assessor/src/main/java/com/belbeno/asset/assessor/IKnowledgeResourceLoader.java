/*
 * Hook that supplies the rule resources a knowledge builder compiles into a rule base.
 */
package com.belbeno.asset.assessor;

import org.drools.builder.KnowledgeBuilder;

/**
 * Adds the rule resources of a rule base to a knowledge builder.
 */
public interface IKnowledgeResourceLoader
{
	void addResources(KnowledgeBuilder kbuilder);
}
