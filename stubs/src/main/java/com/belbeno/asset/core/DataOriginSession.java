// Stand-in for asset-core, the server behind IAssetService: records the changes of one data origin and, once closed, is that data origin.
package com.belbeno.asset.core;

import com.belbeno.entity.model.IDataOrigin;
import com.belbeno.entity.model.IDataOriginSession;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DataOriginSession implements IDataOriginSession, IDataOrigin
{
	private final UUID m_uuid = UUID.randomUUID();
	private final List<UUID> m_new = new ArrayList<UUID>();
	private final List<UUID> m_modified = new ArrayList<UUID>();
	private final List<UUID> m_removed = new ArrayList<UUID>();

	@Override
	public void assetAdded(UUID assetID)
	{
		m_new.add(assetID);
	}

	@Override
	public void assetIDVersionedTo(UUID oldID, UUID newID)
	{
		m_modified.add(newID);
	}

	@Override
	public void assetRemoved(UUID assetID)
	{
		m_removed.add(assetID);
	}

	@Override
	public IDataOrigin close()
	{
		return this;
	}

	@Override
	public UUID getUuid()
	{
		return m_uuid;
	}

	@Override
	public boolean hasNewAssets()
	{
		return !m_new.isEmpty();
	}

	@Override
	public List<UUID> getNewAssets()
	{
		return m_new;
	}

	@Override
	public boolean hasModifiedAssets()
	{
		return !m_modified.isEmpty();
	}

	@Override
	public List<UUID> getModifiedAssets()
	{
		return m_modified;
	}

	@Override
	public boolean hasRemovedAssets()
	{
		return !m_removed.isEmpty();
	}

	@Override
	public List<UUID> getRemovedAssets()
	{
		return m_removed;
	}
}
