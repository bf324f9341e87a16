// Stand-in for the threat module of the host program: an active assessment that findings are written to.
package com.belbeno.threat.service;

import com.belbeno.threat.model.ConfigurationStates;
import com.belbeno.threat.model.IAssessment;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UpdatableAssessmentContext extends AssessmentContext
{
	private final AssessmentService m_service;
	private final Map<UUID, Map<String, Finding>> m_pending = new HashMap<UUID, Map<String, Finding>>();
	private boolean m_closed;

	UpdatableAssessmentContext(IAssessment assessment, AssessmentService service)
	{
		super(assessment);
		m_service = service;
	}

	/**
	 * Holds the finding until saveFindingsToDatabase stores it. The details are copied.
	 */
	public synchronized void save(UUID asset, String finding, ConfigurationStates state, Map<String, Object> details)
	throws AssessmentClosedException
	{
		if (m_closed)
		{
			throw new AssessmentClosedException("Assessment " + getAssessment().getID() + " is closed");
		}
		put(m_pending, asset, finding, new Finding(state, new HashMap<String, Object>(details)));
	}

	public synchronized void saveFindingsToDatabase()
	{
		for (Map.Entry<UUID, Map<String, Finding>> entry : m_pending.entrySet())
		{
			for (Map.Entry<String, Finding> finding : entry.getValue().entrySet())
			{
				put(m_findings, entry.getKey(), finding.getKey(), finding.getValue());
			}
		}
		m_pending.clear();
	}

	/**
	 * Copies the assets' findings from the most recent completed assessment.
	 */
	public void copyFindings(Collection<UUID> assets)
	{
		AssessmentContext last = m_service.findMostRecentContext();
		if (last == null)
		{
			return;
		}
		for (UUID asset : assets)
		{
			Map<String, Finding> findings = last.findFindings(asset);
			synchronized (this)
			{
				for (Map.Entry<String, Finding> finding : findings.entrySet())
				{
					put(m_findings, asset, finding.getKey(), finding.getValue());
				}
			}
		}
	}

	/**
	 * Completes the assessment; later saves throw AssessmentClosedException.
	 */
	public synchronized void close()
	{
		m_closed = true;
	}

	synchronized boolean isClosed()
	{
		return m_closed;
	}

	private static void put(Map<UUID, Map<String, Finding>> store, UUID asset, String name, Finding finding)
	{
		Map<String, Finding> findings = store.get(asset);
		if (findings == null)
		{
			findings = new HashMap<String, Finding>();
			store.put(asset, findings);
		}
		findings.put(name, finding);
	}
}
