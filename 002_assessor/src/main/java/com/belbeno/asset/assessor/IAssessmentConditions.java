/*
 * Supplies the date that an assessment is judged against.
 */
package com.belbeno.asset.assessor;

import java.util.Date;

/**
 * The conditions an assessment runs under.
 */
public interface IAssessmentConditions
{
	Date getAssessmentDate();
}
