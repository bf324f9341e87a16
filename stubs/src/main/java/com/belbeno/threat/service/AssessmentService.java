// Stand-in for the threat module of the host program: keeps the assessments and their findings in memory.
package com.belbeno.threat.service;

import com.belbeno.threat.model.IAssessment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class AssessmentService
{
	private final List<UpdatableAssessmentContext> m_contexts = new ArrayList<UpdatableAssessmentContext>();

	/**
	 * Opens a new active assessment, timed now.
	 */
	public synchronized UpdatableAssessmentContext createNew()
	{
		UpdatableAssessmentContext context =
				new UpdatableAssessmentContext(new Assessment(m_contexts.size() + 1, new Date()), this);
		m_contexts.add(context);
		return context;
	}

	/**
	 * @return the newest completed assessment, or null when none has completed
	 */
	public IAssessment findMostRecentAssessment()
	{
		AssessmentContext context = findMostRecentContext();
		return context == null ? null : context.getAssessment();
	}

	public synchronized Collection<IAssessment> findActiveAssessments()
	{
		List<IAssessment> active = new ArrayList<IAssessment>();
		for (UpdatableAssessmentContext context : m_contexts)
		{
			if (!context.isClosed())
			{
				active.add(context.getAssessment());
			}
		}
		return active;
	}

	/**
	 * @return the context of the newest assessment made at or before the date, or null
	 */
	public synchronized AssessmentContext findLastContextByDate(Date date)
	{
		for (int i = m_contexts.size() - 1; i >= 0; i--)
		{
			if (!m_contexts.get(i).getAssessment().getAssessmentTime().after(date))
			{
				return m_contexts.get(i);
			}
		}
		return null;
	}

	synchronized AssessmentContext findMostRecentContext()
	{
		for (int i = m_contexts.size() - 1; i >= 0; i--)
		{
			if (m_contexts.get(i).isClosed())
			{
				return m_contexts.get(i);
			}
		}
		return null;
	}

	private static class Assessment implements IAssessment
	{
		private final long m_id;
		private final Date m_time;

		Assessment(long id, Date time)
		{
			m_id = id;
			m_time = time;
		}

		@Override
		public long getID()
		{
			return m_id;
		}

		@Override
		public Date getAssessmentTime()
		{
			return m_time;
		}
	}
}
