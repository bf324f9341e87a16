// Stand-in for the threat module of the host program: the stored findings of one assessment.
package com.belbeno.threat.service;

import com.belbeno.threat.model.ConfigurationStates;
import com.belbeno.threat.model.IAssessment;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

public class AssessmentContext
{
	private final IAssessment m_assessment;
	/** Stored findings: asset, then finding name. */
	protected final Map<UUID, Map<String, Finding>> m_findings = new HashMap<UUID, Map<String, Finding>>();

	AssessmentContext(IAssessment assessment)
	{
		m_assessment = assessment;
	}

	public IAssessment getAssessment()
	{
		return m_assessment;
	}

	/**
	 * @return the assets that have findings in this assessment
	 */
	public synchronized Collection<UUID> findAllAssets()
	{
		return new HashSet<UUID>(m_findings.keySet());
	}

	/**
	 * @return the stored findings of the asset by finding name, empty when it has none
	 */
	public synchronized Map<String, Finding> findFindings(UUID asset)
	{
		Map<String, Finding> findings = m_findings.get(asset);
		return findings == null ? Collections.<String, Finding>emptyMap() : new HashMap<String, Finding>(findings);
	}

	public static class Finding
	{
		private final ConfigurationStates m_state;
		private final Map<String, Object> m_details;

		Finding(ConfigurationStates state, Map<String, Object> details)
		{
			m_state = state;
			m_details = details;
		}

		public ConfigurationStates getState()
		{
			return m_state;
		}

		public Map<String, Object> getDetails()
		{
			return m_details;
		}

		@Override
		public String toString()
		{
			return m_state + " " + m_details;
		}
	}
}
