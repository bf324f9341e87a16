// Stand-in for the threat module of the host program: summaries and ids of the Windows assets.
package com.belbeno.threat.service;

import com.belbeno.threat.model.IAssetSummary;

import java.util.Collection;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface IAssetSummaryService
{
	Collection<UUID> findAllWindowsAssetIDs();

	Collection<UUID> findAllWindowsDesktopAssetIDs();

	Collection<UUID> findAllWindowsServerAssetIDs();

	Page<IAssetSummary> findAssetSummaries(Pageable pageable, Collection<UUID> uuids);
}
