// Stand-in for the threat module of the host program: a Windows asset and the password hashes found on it.
package com.belbeno.threat.service.asset;

import java.util.UUID;

public interface IWindowsDesktop
{
	UUID getUUID();

	String[] getPasswords();
}
