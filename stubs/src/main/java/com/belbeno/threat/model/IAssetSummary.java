// Stand-in for the threat module of the host program: the summary of an asset.
package com.belbeno.threat.model;

import java.util.Date;
import java.util.UUID;

public interface IAssetSummary
{
	UUID getUuid();

	Date getTimeStamp();
}
