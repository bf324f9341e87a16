/*
 * Getter-only, Serializable summary of one asset: its UUID, name, version, timestamp, address,
 * hostname, owner, and operating system with a certainty score.
 */
package com.belbeno.asset.fact;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public interface IAssetFact extends Serializable {
    UUID getUuid();

    String getName();

    Integer getVersion();

    Date getTimeStamp();

    String getIpAddress();

    String getHostname();

    String getOwner();

    String getOs();

    Double getOsCertainty();
}
