/*
 * Checks that an assessment status only moves forward, from QUEUED through RUNNING to a final
 * state, and that clones keep their own state. It also checks that the executor reports the
 * statuses of submitted runners in submission order.
 */
package com.belbeno.asset.assessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.belbeno.asset.assessor.IAssessmentStatus.Status;
import com.belbeno.threat.service.AssessmentService;
import com.belbeno.threat.service.UpdatableAssessmentContext;

import org.junit.Test;

public class AssessmentStatusTest
{
	@Test
	public void statusMovesFromQueuedThroughRunningToDone()
	{
		UpdatableAssessmentContext context = new AssessmentService().createNew();
		// A status built from a context starts QUEUED and takes the ID of the context's
		// assessment.
		AssessmentStatus status = new AssessmentStatus(context);
		assertEquals(Status.QUEUED, status.getStatus());
		assertEquals(context.getAssessment().getID(), status.getID());

		status.setStatus(Status.RUNNING);
		AssessmentStatus copy = status.clone();
		status.setStatus(Status.SUCCESSFUL);
		// Setting the same state twice is accepted, and the clone taken while RUNNING is
		// unaffected.
		status.setStatus(Status.SUCCESSFUL);

		assertEquals(Status.RUNNING, copy.getStatus());
		assertEquals(status.getID(), copy.getID());
		assertEquals(Status.SUCCESSFUL, status.getStatus());
		// Without a context the ID is -1.
		assertEquals(-1, new AssessmentStatus().getID());
	}

	@Test
	public void statusRejectsMovingBackwards()
	{
		AssessmentStatus status = new AssessmentStatus(new AssessmentService().createNew());
		status.setStatus(Status.RUNNING);
		rejects(status, Status.QUEUED);
		status.setStatus(Status.FAILED);
		rejects(status, Status.RUNNING);
		rejects(status, Status.SUCCESSFUL);
		assertEquals(Status.FAILED, status.getStatus());

		// Going back to UNINITIALIZED is allowed even from FAILED, and it resets the ID to -1.
		status.setStatus(Status.UNINITIALIZED);
		assertEquals(-1, status.getID());
	}

	@Test
	public void executorReportsQueuedStatusesInOrder()
	{
		// The executor's thread is started only by Spring, so here both runners stay queued.
		AssessmentExecutor executor = new AssessmentExecutor();
		AssessmentService assessments = new AssessmentService();
		IAssessmentStatus first = executor.submit(runner(assessments));
		IAssessmentStatus second = executor.submit(runner(assessments));

		assertEquals(Status.QUEUED, first.getStatus());
		assertEquals(2, executor.getAssessmentStatuses().size());
		assertEquals(first, executor.getAssessmentStatuses().get(0));
		assertEquals(second.getID(), executor.getAssessmentStatuses().get(1).getID());
	}

	private static IAssessmentRunner runner(final AssessmentService assessments)
	{
		return new IAssessmentRunner()
		{
			// Placeholder until init builds the real status from a new assessment; the runner
			// interface says init is called on submission.
			private AssessmentStatus m_status = new AssessmentStatus();

			public void init()
			{
				m_status = new AssessmentStatus(assessments.createNew());
			}

			public void run()
			{
			}

			public RunnerType getType()
			{
				return RunnerType.FULL;
			}

			public IAssessmentStatus getStatus()
			{
				return m_status;
			}
		};
	}

	/**
	 * Fails the test if the transition is accepted; an IllegalArgumentException is the expected
	 * outcome.
	 */
	private static void rejects(AssessmentStatus status, Status newStatus)
	{
		try
		{
			status.setStatus(newStatus);
			fail("accepted " + newStatus);
		}
		catch (IllegalArgumentException expected)
		{
		}
	}
}
