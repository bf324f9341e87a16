package com.belbeno.asset.assessor;

import com.belbeno.asset.service.IAssetService;
import com.belbeno.entity.model.IDataOriginSession;
import com.belbeno.threat.model.IAssessment;
import com.belbeno.threat.model.IAssetSummary;
import com.belbeno.threat.service.AssessmentContext;
import com.belbeno.threat.service.AssessmentService;
import com.belbeno.threat.service.IAssetSummaryService;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * At startup, detects an assessment that was left active by a shutdown and re-versions Windows
 * assets through a single data origin session.
 */
@Service
public class DataModelValidator
{
	/**
	 * Maximum number of asset UUIDs sent in one summary query.
	 */
	private static final int PAGE_SIZE = 1000;

	public void init()
	{
		checkAssessmentStatus();
	} // init()
	
	/**
	 * Recover from an assessment that was still active when the application shut down.
	 */
	private void checkAssessmentStatus()
	{
		IAssessment lastComplete = m_assessmentService.findMostRecentAssessment();
		Collection<IAssessment> activeAssessments = m_assessmentService.findActiveAssessments();

		if (lastComplete != null)
		{
			for (IAssessment assessment : activeAssessments)
			{
				// An active assessment newer than the most recent completed one counts as
				// interrupted. One is enough, so the loop stops at the first.
				if (assessment.getAssessmentTime().after(lastComplete.getAssessmentTime()))
				{
					// there was an active assessment running when ControlsInsight shut down
					performAssessment(lastComplete);
					break;
				} // if
			} // for
		}
		else if (activeAssessments != null && !activeAssessments.isEmpty())
		{
			// there was an assessment running when ControlsInsight shut down
			performAssessment(null);
		} // else
	} // checkAssessmentStatus()

	private void performAssessment(IAssessment assessment)
	{
		ms_logger.info("There was an assessment running when ControlsInsight shut down; recovering");	

		Set<UUID> uuidsOfLastAssessment = new HashSet<UUID>();
		Date date = null;
		if (assessment != null)
		{
			date = assessment.getAssessmentTime();
			// Assets covered by the last completed assessment's context.
			AssessmentContext context = m_assessmentService.findLastContextByDate(assessment.getAssessmentTime());
			uuidsOfLastAssessment.addAll(context.findAllAssets());
		}  

		// get all assets that will be assessed in this context
		int pagenum = 0;

		// Built once for page 0. Each query is filtered by a batch of at most PAGE_SIZE UUIDs, so
		// page 0 holds the whole batch.
		PageRequest req = new PageRequest(pagenum, PAGE_SIZE, Sort.Direction.DESC, "uuid");
		Collection<UUID> allWindows = m_assetSummaryService.findAllWindowsAssetIDs();
		Collection<UUID> pageUUIDs = new HashSet<UUID>();
		if (allWindows != null && !allWindows.isEmpty())
		{
			Iterator<UUID> itrWindows = allWindows.iterator();

			// open a data origin session for versioning purposes
			IDataOriginSession dataOriginSession = m_assetService.getDataOriginSession();

			while (itrWindows.hasNext())
			{
				// pull PAGE_SIZE at a time
				for (int i = 0; i < PAGE_SIZE && itrWindows.hasNext(); i++)
				{
					pageUUIDs.add(itrWindows.next());
				}

				Page<IAssetSummary> assetPage = m_assetSummaryService.findAssetSummaries(req, pageUUIDs);

				if (assetPage.getTotalElements() > 0)
				{
					for (IAssetSummary sum : assetPage.getContent())
					{
						// Assets outside the last assessment, and all assets when there is no
						// baseline date, are always versioned.
						if (date != null && uuidsOfLastAssessment.contains(sum.getUuid()))
						{
							// skip assets of the last assessment whose summary is not newer than that assessment
							if (!sum.getTimeStamp().after(date))
							{
								continue;
							}
						}
						// "version" the asset with itself, with an updated timestamp
						dataOriginSession.assetIDVersionedTo(sum.getUuid(), sum.getUuid());
					} // for
				}

				// Cleared so the next batch does not repeat these UUIDs.
				pageUUIDs.clear();
			} // while

			// post the data origin session for saving
			m_assetService.postDataOriginSession(dataOriginSession);
		} // if
	} // performAssessment()

	@Autowired
	private AssessmentService m_assessmentService;

	@Autowired
	private IAssetService m_assetService;

	@Autowired
	private IAssetSummaryService m_assetSummaryService;
	
	private static Logger ms_logger = LoggerFactory.getLogger(DataModelValidator.class);
}
