/*
 * Spring configuration for the example host. It imports the assessor and asset-integration
 * configurations and supplies the in-memory services they need. That includes an asset service
 * whose data-origin listener starts an assessment for each completed origin and records its
 * status.
 */
package com.belbeno.example;

import com.belbeno.asset.assessor.IAssessmentStatus;
import com.belbeno.asset.assessor.ISecurityControlAssessor;
import com.belbeno.asset.assessor.PasswordHashServiceImpl;
import com.belbeno.asset.assessor.SecurityConfiguration;
import com.belbeno.asset.core.InMemoryAssetService;
import com.belbeno.asset.event.DataOriginEvent;
import com.belbeno.asset.event.IDataOriginListener;
import com.belbeno.asset.integration.config.AssetIntegrationConfiguration;
import com.belbeno.asset.service.IAssetService;
import com.belbeno.threat.service.AssessmentService;
import com.belbeno.threat.service.IAssetSummaryService;
import com.belbeno.threat.service.InMemoryAssetRegistry;
import com.belbeno.threat.service.InMemoryAssetScoringService;
import com.belbeno.threat.service.InMemoryAssetSummaryService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Lazy;

/**
 * The host program's part: the stand-ins for the parts that the assessor plugs into, the password
 * service that SecurityConfiguration leaves out of its scan, and the data-origin listener that
 * hands each completed origin to the assessor.
 */
@Configuration
@Import({ SecurityConfiguration.class, AssetIntegrationConfiguration.class })
public class HostConfiguration
{
	// Holds the statuses recorded by the listener, in completion order. A CopyOnWriteArrayList
	// lets a reader iterate while the listener appends.
	private final List<IAssessmentStatus> m_originStatuses = new CopyOnWriteArrayList<IAssessmentStatus>();

	/**
	 * The listener is added as asset-core is made, so before the executor's start-up work can post
	 * its session. The assessor behind it is looked up when the first origin completes.
	 */
	@Bean
	public InMemoryAssetService assetService(@Lazy final ISecurityControlAssessor assessor)
	{
		InMemoryAssetService assetService = new InMemoryAssetService();
		assetService.addDataOriginListener(new IDataOriginListener()
		{
			@Override
			public void originCompleted(DataOriginEvent event)
			{
				// The returned status is kept so the example can find, and wait on, the assessment
				// that this origin started.
				m_originStatuses.add(assessor.assessAssets(event.getDataOrigin()));
			}
		});
		return assetService;
	}

	/**
	 * @return the statuses of the assessments that completed data origins started, oldest first
	 */
	public List<IAssessmentStatus> getOriginStatuses()
	{
		// The live list is returned, not a copy, so statuses from later origins show up in it.
		return m_originStatuses;
	}

	@Bean
	public AssessmentService assessmentService()
	{
		return new AssessmentService();
	}

	@Bean
	public InMemoryAssetSummaryService assetSummaryService(IAssetService assetService)
	{
		// Summaries are built over the asset service, and the registry below is built over the
		// summaries.
		return new InMemoryAssetSummaryService(assetService);
	}

	@Bean
	public InMemoryAssetRegistry assetRegistry(IAssetSummaryService assetSummaryService)
	{
		return new InMemoryAssetRegistry(assetSummaryService);
	}

	@Bean
	public InMemoryAssetScoringService assetScoringService()
	{
		return new InMemoryAssetScoringService();
	}

	@Bean
	public PasswordHashServiceImpl passwordHashService()
	{
		return new PasswordHashServiceImpl();
	}
}
