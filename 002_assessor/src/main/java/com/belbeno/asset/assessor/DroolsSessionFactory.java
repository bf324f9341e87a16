/*
 * Compiles a Drools rule set into a knowledge base and hands out new stateful sessions from it.
 * The rules come from an IKnowledgeResourceLoader, either a caller-supplied one or one that loads
 * a change set named after a threat type. Compilation happens in the constructor and can be
 * repeated with buildKnowledgeBase. The lock ensures a session is never created while the
 * knowledge base is being replaced. Callers own each session and must dispose of it.
 */
package com.belbeno.asset.assessor;

import com.belbeno.asset.assessor.exception.SecurityControlAssessorException;
import com.belbeno.threat.model.IThreat;

import java.util.Collection;

import org.drools.KnowledgeBase;
import org.drools.KnowledgeBaseFactory;
import org.drools.builder.KnowledgeBuilder;
import org.drools.builder.KnowledgeBuilderFactory;
import org.drools.builder.ResourceType;
import org.drools.builder.ResultSeverity;
import org.drools.definition.KnowledgePackage;
import org.drools.io.ResourceFactory;
import org.drools.runtime.StatefulKnowledgeSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Thread safe class that acts as a factory for creating Drools sessions.
 * 
 */
public class DroolsSessionFactory
{
	/**
	 * Loads the lowercased threat type name plus ".xml" as a Drools change set, resolved relative
	 * to this class's package.
	 */
	public DroolsSessionFactory(final IThreat.Type threatType) throws SecurityControlAssessorException
	{
		this(new IKnowledgeResourceLoader() {
			@Override
			public void addResources(KnowledgeBuilder kbuilder)
			{
				kbuilder.add(
					ResourceFactory.newClassPathResource(threatType.getName().toLowerCase() + ".xml", DroolsSessionFactory.class),
					ResourceType.CHANGE_SET);
			}
		});
	}

	public DroolsSessionFactory(IKnowledgeResourceLoader resourceLoader) throws SecurityControlAssessorException
	{
		m_resourceLoader = resourceLoader;
		buildKnowledgeBase();
	}

	/**
	 * Compiles outside the lock, so sessions can still be created from the old base until the new
	 * one is swapped in.
	 */
	public void buildKnowledgeBase() throws SecurityControlAssessorException
	{
		Collection<KnowledgePackage> pkgs;

		KnowledgeBuilder kbuilder = KnowledgeBuilderFactory.newKnowledgeBuilder();

		m_resourceLoader.addResources(kbuilder);

		// A result of any severity, including INFO and WARNING, is treated as a failure and the
		// current knowledge base is kept.
		if (kbuilder.hasResults(ResultSeverity.INFO, ResultSeverity.WARNING, ResultSeverity.ERROR))
		{
			ms_logger.error("Errors were encountered while compiling Drools rules: " + kbuilder.getResults(ResultSeverity.INFO, ResultSeverity.WARNING, ResultSeverity.ERROR));
			throw new SecurityControlAssessorException("Unable to compile Drools rule set.");
		}

		pkgs = kbuilder.getKnowledgePackages();

		synchronized (m_knowledgeBaseLock)
		{
			// Creating the base and adding packages happen under one lock, so createDroolsSession
			// never sees a base without its packages.
			m_knowledgeBase = KnowledgeBaseFactory.newKnowledgeBase();
			m_knowledgeBase.addKnowledgePackages(pkgs);
		}
	}

	/**
	 * Create a stateful session from our knowledge base. It should be disposed of when done.
	 * 
	 * @return a stateful Drools session
	 */
	public StatefulKnowledgeSession createDroolsSession()
	{
		StatefulKnowledgeSession session;

		synchronized (m_knowledgeBaseLock)
		{
			session = m_knowledgeBase.newStatefulKnowledgeSession();
		}

		return session;
	}

	private static final Logger ms_logger = LoggerFactory.getLogger("com.belbeno.asset.assessor");
	private KnowledgeBase m_knowledgeBase;
	private final Object m_knowledgeBaseLock = new Object();
	private final IKnowledgeResourceLoader m_resourceLoader;
}
