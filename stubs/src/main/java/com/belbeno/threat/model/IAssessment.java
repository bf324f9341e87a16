// Stand-in for the threat module of the host program: one assessment run.
package com.belbeno.threat.model;

import java.util.Date;

public interface IAssessment
{
	long getID();

	Date getAssessmentTime();
}
