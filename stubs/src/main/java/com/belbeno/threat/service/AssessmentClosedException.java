// Stand-in for the threat module of the host program: thrown on a write to a closed assessment.
package com.belbeno.threat.service;

public class AssessmentClosedException extends Exception
{
	public AssessmentClosedException(String message)
	{
		super(message);
	}
}
