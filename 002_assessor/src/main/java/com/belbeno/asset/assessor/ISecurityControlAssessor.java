package com.belbeno.asset.assessor;

import com.belbeno.entity.model.IDataOrigin;

/**
 * Queues assessments of the security controls of the Windows assets.
 */
public interface ISecurityControlAssessor
{
	/**
	 * Assesses every Windows asset.
	 */
	IAssessmentStatus assessAssets();

	/**
	 * Assesses the assets that the data origin changed and those sharing their passwords.
	 */
	IAssessmentStatus assessAssets(IDataOrigin dataOrigin);
}
