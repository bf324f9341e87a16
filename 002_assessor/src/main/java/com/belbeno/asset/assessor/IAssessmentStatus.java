/*
 * Reports which lifecycle stage an assessment is in and its ID, with clone returning a copy.
 */
package com.belbeno.asset.assessor;

/**
 * The state of one assessment and the id of its assessment.
 */
public interface IAssessmentStatus
{
	enum Status
	{
		UNINITIALIZED,
		QUEUED,
		RUNNING,
		FAILED,
		SUCCESSFUL
	}

	Status getStatus();

	long getID();

	IAssessmentStatus clone();
}
