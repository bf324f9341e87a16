/*
 * Checked exception for assessor setup failures, such as rules that fail to compile.
 */
package com.belbeno.asset.assessor.exception;

/**
 * Thrown when the assessor cannot be set up, such as when its rules do not compile.
 */
public class SecurityControlAssessorException extends Exception
{
	public SecurityControlAssessorException(String message)
	{
		super(message);
	}
}
