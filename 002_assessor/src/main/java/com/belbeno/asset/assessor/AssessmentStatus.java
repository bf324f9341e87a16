/*
 * Tracks an assessment's state and allows only forward transitions: once a status has left QUEUED
 * it cannot return to it, a finished assessment cannot run again, and SUCCESSFUL and FAILED cannot
 * replace each other. A status built from a context starts QUEUED and refers to that context's
 * assessment; the no-argument form starts UNINITIALIZED with no assessment.
 */
package com.belbeno.asset.assessor;

import com.belbeno.threat.model.IAssessment;
import com.belbeno.threat.service.AssessmentContext;

public class AssessmentStatus implements IAssessmentStatus
{
	private IAssessment m_assessment;
	private Status m_status;

	public AssessmentStatus(AssessmentContext context)
	{
		m_status = Status.QUEUED;
		m_assessment = context.getAssessment();
	} // AssessmentStatus()

	public AssessmentStatus()
	{
		m_status = Status.UNINITIALIZED;
	}

	/**
	 * Shallow copy: the clone shares the same assessment reference.
	 */
	@Override
	public AssessmentStatus clone()
	{
		AssessmentStatus clone = new AssessmentStatus();
		clone.m_status = m_status;
		clone.m_assessment = m_assessment;
		
		return clone;
	}

	public synchronized Status getStatus()
	{
		return m_status;
	} // getStatus()

	public long getID()
	{
		if (m_assessment == null)
		{
			// Returned by the no-argument form and after a reset to UNINITIALIZED.
			return -1;
		}
		else
		{
			return m_assessment.getID();
		}
	}

	public synchronized void setStatus(Status newStatus)
	{
		// For example, RUNNING to QUEUED throws, while QUEUED to QUEUED is allowed.
		if (newStatus == Status.QUEUED && m_status != Status.QUEUED)
		{
			throw new IllegalArgumentException("Cannot set status back to queued once it has begun running");
		}
		else if (newStatus == Status.RUNNING && (m_status == Status.FAILED || m_status == Status.SUCCESSFUL))
		{
			throw new IllegalArgumentException("Cannot set status to running once it has completed");
		}
		else if ((newStatus == Status.FAILED && m_status == Status.SUCCESSFUL) ||
				(newStatus == Status.SUCCESSFUL && m_status == Status.FAILED))
		{
			throw new IllegalArgumentException("Cannot change the success value of a completed assessment");
		}

		m_status = newStatus;
		
		// UNINITIALIZED is accepted from any state and drops the assessment, so `getID` then
		// returns -1.
		if (newStatus == Status.UNINITIALIZED)
		{
			m_assessment = null;
		}
	} // setStatus()
} // AssessmentStatus
