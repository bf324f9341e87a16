// Stand-in for the threat module of the host program: summarises the assets that asset-core holds. Windows assets
// are the active ones whose OS element's name contains "Windows"; servers are those whose name also
// contains "Server", the rest are desktops.
package com.belbeno.threat.service;

import com.belbeno.asset.model.IAsset;
import com.belbeno.asset.model.IAssetElement;
import com.belbeno.asset.service.IAssetService;
import com.belbeno.entity.model.EntityState;
import com.belbeno.entity.model.IVersionedAttribute;
import com.belbeno.threat.model.IAssetSummary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;

public class InMemoryAssetSummaryService implements IAssetSummaryService
{
	private final IAssetService m_assetService;

	public InMemoryAssetSummaryService(IAssetService assetService)
	{
		m_assetService = assetService;
	}

	@Override
	public Collection<UUID> findAllWindowsAssetIDs()
	{
		return findWindows(null);
	}

	@Override
	public Collection<UUID> findAllWindowsDesktopAssetIDs()
	{
		Set<UUID> desktops = findWindows(null);
		desktops.removeAll(findWindows("Server"));
		return desktops;
	}

	@Override
	public Collection<UUID> findAllWindowsServerAssetIDs()
	{
		return findWindows("Server");
	}

	@Override
	public Page<IAssetSummary> findAssetSummaries(Pageable pageable, Collection<UUID> uuids)
	{
		List<IAssetSummary> summaries = new ArrayList<IAssetSummary>();
		for (final IAsset asset : m_assetService.findAll(new PageRequest(0, Integer.MAX_VALUE)))
		{
			if (uuids.contains(asset.getUuid()))
			{
				summaries.add(new IAssetSummary()
				{
					@Override
					public UUID getUuid()
					{
						return asset.getUuid();
					}

					@Override
					public Date getTimeStamp()
					{
						return asset.getVersion().getTimestamp();
					}
				});
			}
		}
		return new PageImpl<IAssetSummary>(summaries);
	}

	private Set<UUID> findWindows(String alsoContains)
	{
		Set<UUID> found = new HashSet<UUID>();
		for (IAsset asset : m_assetService.findAll(new PageRequest(0, Integer.MAX_VALUE)))
		{
			if (asset.getVersion().getEntityState() != EntityState.ACTIVE)
			{
				continue;
			}
			for (IAssetElement element : asset.getElements())
			{
				IVersionedAttribute name = element.getAssetElementAttributesLatest().get("name");
				String os = name == null ? "" : String.valueOf(name.getValue());
				if ("OS".equals(element.getType().getName()) && os.contains("Windows")
						&& (alsoContains == null || os.contains(alsoContains)))
				{
					found.add(asset.getUuid());
				}
			}
		}
		return found;
	}
}
