/*
 * Checks DefaultAssessmentConditions: it returns the date it was given, and its day difference
 * counts whole days in whichever order the dates come.
 */
package com.belbeno.asset.assessor;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

public class DefaultAssessmentConditionsTest
{
	@Test
	public void conditionsGiveTheDateAndWholeDaysBetweenDates()
	{
		Date date = new Date(1000000000000L);
		assertEquals(date, new DefaultAssessmentConditions(date).getAssessmentDate());

		// Dates 36 hours apart give 1 in either order, and dates 1 ms apart give 0, so partial
		// days are dropped.
		Date later = new Date(date.getTime() + 36L * 60 * 60 * 1000);
		assertEquals(Long.valueOf(1), DefaultAssessmentConditions.getDateDifferenceInDays(date, later));
		assertEquals(Long.valueOf(1), DefaultAssessmentConditions.getDateDifferenceInDays(later, date));
		assertEquals(Long.valueOf(0), DefaultAssessmentConditions.getDateDifferenceInDays(date, new Date(date.getTime() + 1)));
	}
}
