/*
 * Holds a fixed assessment date and provides a helper that counts whole days between two dates.
 */
package com.belbeno.asset.assessor;

import java.util.Date;

public class DefaultAssessmentConditions implements IAssessmentConditions
{
	Date m_assessmentDate;
	static final long ms_oneDay = 1000 * 60 * 60 * 24;
	
	public DefaultAssessmentConditions(Date date)
	{
		m_assessmentDate = date;
	} // DefaultAssessmentConditions()	
	
	@Override
	public Date getAssessmentDate()
	{
		return m_assessmentDate;
	} // getAssessmentDate()
	
	public static Long getDateDifferenceInDays(Date d1, Date d2)
	{
		// Truncates before taking the absolute value, so dates 36 hours apart give 1 in either
		// order.
		return Math.abs((d2.getTime() - d1.getTime()) / ms_oneDay);
	}
} // DefaultAssessmentConditions
