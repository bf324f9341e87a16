/*
 * A queued assessment job: init prepares it on submission, then run executes it, and it reports
 * its status.
 */
package com.belbeno.asset.assessor;

/**
 * One assessment submitted to the AssessmentExecutor: init when submitted, run on its thread.
 */
public interface IAssessmentRunner
{
	enum RunnerType
	{
		FULL
	}

	void init();

	void run();

	RunnerType getType();

	IAssessmentStatus getStatus();
}
