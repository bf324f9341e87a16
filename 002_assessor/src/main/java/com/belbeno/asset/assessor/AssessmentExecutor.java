/*
 * Runs queued assessments one at a time on a single daemon worker thread. Before taking any work,
 * the thread initializes password hashes and then validates the data model, each as an admin task
 * in the default silo; a failure in either is logged and the thread carries on. It then loops
 * forever, taking runners from an unbounded queue and publishing the running one's status in a
 * volatile field. `submit` feeds the queue, and `getAssessmentStatuses` reports every queued
 * status plus the active one.
 */
package com.belbeno.asset.assessor;

import com.belbeno.multitenant.silo.SiloID;
import com.belbeno.multitenant.task.AdminSiloTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AssessmentExecutor 
{
	/**
	 * One worker thread, so at most one assessment runs at any time.
	 */
	private final Thread m_assessmentExecutionThread;
	private BlockingQueue<IAssessmentRunner> m_queue;
	/**
	 * Written by the worker and read by callers, so it is volatile; it is null while the worker is
	 * idle or waiting.
	 */
	private volatile IAssessmentStatus m_activeStatus;
	
	public AssessmentExecutor()
	{
		m_queue = new LinkedBlockingQueue<IAssessmentRunner>();
		m_activeStatus = null;
		
		// The order matters: hash initialization and data model validation both finish before the
		// first queued assessment is taken.
		m_assessmentExecutionThread = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					new AdminSiloTask("password-hash-initialize", SiloID.DEFAULT_SILO_ID, new Callable<Void>()
					{
						public Void call()
						{
							m_passwordHashService.initializeMap();
							LOGGER.debug("Initialized hashes.");
							return null;
						}
					}).runSynchronously();
				}
				catch (Throwable t) // catch everything and ignore all errors
				{
					// The failure is only logged, so assessments still run afterwards.
					LOGGER.warn("Failed to initialize password hashes.", t);
				}

				try
				{
					new AdminSiloTask("validate-data-model", SiloID.DEFAULT_SILO_ID, new Callable<Void>()
					{
						public Void call()
						{
							m_dataModelValidator.init();
							LOGGER.debug("Data model validated.");
							return null;
						}
					}).runSynchronously();
				}
				catch (Throwable t) // catch everything and ignore all errors
				{
					LOGGER.warn("Failed to validate the data model.", t);
				}

				for (;;)
				{
					try
					{
						new AdminSiloTask("assessment-runner", SiloID.DEFAULT_SILO_ID, new Callable<Void>()
						{
							public Void call()
							throws InterruptedException
							{
								// Blocks until a runner is queued; `take` removes it from the
								// queue, so `getAssessmentStatuses` cannot list it twice.
								IAssessmentRunner assessmentRunner = m_queue.take();
								// Set before `run` so that status queries see this assessment
								// while it executes.
								m_activeStatus = assessmentRunner.getStatus();
								
								long start = System.currentTimeMillis();
								
								LOGGER.debug("Assessment beginning.");
								
								assessmentRunner.run();
									
								IAssessmentStatus status = assessmentRunner.getStatus();
								
								LOGGER.debug("Assessment {} completed with status {} after duration {}s.", 
										status.getID(), 
										status.getStatus().name(),
										(System.currentTimeMillis() - start) / 1000);
								
								return null;
							}
						}).runSynchronously();
					}
					catch (Throwable t)
					{
						// Any error, including an interrupt during `take`, is logged and the loop
						// moves on to the next runner.
						LOGGER.warn("Interrupted running assessment.", t);
					}
										
					// Cleared after every runner, whether it succeeded or threw.
					m_activeStatus = null;
				}
			}
		});
		
		// As a daemon it does not keep the JVM alive at shutdown.
		m_assessmentExecutionThread.setDaemon(true);
		m_assessmentExecutionThread.setName("AssessmentExecutionThread");
	}
	
	/**
	 * The thread is started here rather than in the constructor because it uses the autowired
	 * services, which are injected only after construction.
	 */
	@PostConstruct
	private void startExecutor()
	{
		m_assessmentExecutionThread.start();
	}
	
	public synchronized IAssessmentStatus submit(IAssessmentRunner assessmentRunner)
	{
		LOGGER.debug("Submitted assessment type {}", assessmentRunner.getType().name());
		// `init` runs before the runner is queued, so the worker never takes a runner that has not
		// been initialized.
		assessmentRunner.init();
		m_queue.add(assessmentRunner);
		return assessmentRunner.getStatus();	
	}
	
	/**
	 * Returns the queued statuses in queue order, with the active status last.
	 */
	public synchronized List<IAssessmentStatus> getAssessmentStatuses()
	{
		List<IAssessmentStatus> statuses = new ArrayList<IAssessmentStatus>();
		
		for (IAssessmentRunner runner : m_queue)
		{
			IAssessmentStatus status = runner.getStatus();
			statuses.add(status);
		}
		
		// Copied to a local because the worker can set the field to null between the check and the
		// use.
		IAssessmentStatus activeStatus = m_activeStatus;
		if (activeStatus != null)
		{
			// Locks the status object, which `AssessmentStatus` also uses for `setStatus`, so the
			// clone cannot be taken halfway through a status change.
			synchronized (activeStatus)
			{
				statuses.add(activeStatus.clone());
			}
		}
		
		return statuses;
	}
	
	private static final Logger LOGGER = LoggerFactory.getLogger("com.belbeno.asset.assessor");
	
	@Autowired
	private IPasswordHashService m_passwordHashService;
	
	@Autowired
	private DataModelValidator m_dataModelValidator;
}
