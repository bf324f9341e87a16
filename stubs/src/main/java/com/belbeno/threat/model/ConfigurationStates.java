// Stand-in for the threat module of the host program: the state of a finding.
package com.belbeno.threat.model;

public enum ConfigurationStates
{
	TRUE,
	FALSE,
	UNKNOWN,
	NOT_APPLICABLE
}
