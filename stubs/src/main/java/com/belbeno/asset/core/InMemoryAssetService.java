// Stand-in for asset-core, the server behind IAssetService: keeps the assets in memory, versions
// them through data-origin sessions and tells the data-origin listeners. Members that nothing in
// this project calls throw UnsupportedOperationException.
package com.belbeno.asset.core;

import com.belbeno.asset.event.DataOriginEvent;
import com.belbeno.asset.event.IDataOriginListener;
import com.belbeno.asset.model.IAsset;
import com.belbeno.asset.model.IAssetElement;
import com.belbeno.asset.service.AddAssetElementRequest;
import com.belbeno.asset.service.AssetSearchRequest;
import com.belbeno.asset.service.AssetServiceException;
import com.belbeno.asset.service.AttributeData;
import com.belbeno.asset.service.CreateAssetRequest;
import com.belbeno.asset.service.IAssetService;
import com.belbeno.asset.service.UpdateAssetRequest;
import com.belbeno.entity.model.EntityState;
import com.belbeno.entity.model.IDataOrigin;
import com.belbeno.entity.model.IDataOriginSession;
import com.belbeno.entity.model.IVersion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;

public class InMemoryAssetService implements IAssetService
{
	private final Map<UUID, Asset> m_assets = new LinkedHashMap<UUID, Asset>();
	private final AtomicLong m_ids = new AtomicLong();
	private final List<IDataOriginListener> m_listeners = new CopyOnWriteArrayList<IDataOriginListener>();

	/**
	 * Builds an asset at version 1 from the request's attributes and its element tree.
	 */
	@Override
	public UUID createAsset(CreateAssetRequest request)
	{
		Long id = m_ids.incrementAndGet();
		Date timestamp = request.getTimestampOverride() != null ? request.getTimestampOverride() : new Date();
		Asset asset = new Asset(id, UUID.randomUUID(), request.getName(), new EntityType(request.getTypeName()),
				new Version(1, timestamp, request.getEntityState(), id, null));
		for (AttributeData attribute : request.getAttributes())
		{
			asset.getAttributes().add(new Attribute(id, attribute.getName(), attribute.getValue(), 1));
		}
		for (AddAssetElementRequest elementRequest : request.getAssetElementRequests())
		{
			addElement(asset, elementRequest);
		}
		synchronized (m_assets)
		{
			m_assets.put(asset.getUuid(), asset);
		}
		return asset.getUuid();
	}

	private AssetElement addElement(Asset asset, AddAssetElementRequest request)
	{
		Long id = m_ids.incrementAndGet();
		AssetElement element = new AssetElement(id, new EntityType(request.getType()), asset.getUuid(), 1);
		for (AttributeData attribute : request.getAttributes())
		{
			element.getAssetElementAttributesLatest().put(attribute.getName(),
					new Attribute(id, attribute.getName(), attribute.getValue(), 1));
		}
		for (AddAssetElementRequest child : request.getChildren())
		{
			element.getChildElements().add(addElement(asset, child));
		}
		asset.getElements().add(element);
		return element;
	}

	@Override
	public Collection<IAsset> findAssets(Set<UUID> assetIds)
	{
		List<IAsset> found = new ArrayList<IAsset>();
		synchronized (m_assets)
		{
			for (UUID assetId : assetIds)
			{
				if (m_assets.containsKey(assetId))
				{
					found.add(m_assets.get(assetId));
				}
			}
		}
		return found;
	}

	@Override
	public IAsset findAsset(UUID entityId) throws AssetServiceException
	{
		synchronized (m_assets)
		{
			if (!m_assets.containsKey(entityId))
			{
				throw new AssetServiceException("No asset " + entityId);
			}
			return m_assets.get(entityId);
		}
	}

	@Override
	public Page<IAsset> findAll(Pageable page)
	{
		List<IAsset> all;
		synchronized (m_assets)
		{
			all = new ArrayList<IAsset>(m_assets.values());
		}
		int from = (int) Math.min(page.getOffset(), all.size());
		return new PageImpl<IAsset>(all.subList(from, Math.min(from + page.getPageSize(), all.size())), page, all.size());
	}

	/**
	 * Moves the source's elements to the target and removes the source.
	 */
	@Override
	public IAsset mergeAsset(UUID sourceId, UUID targetId) throws AssetServiceException
	{
		Asset target = (Asset) findAsset(targetId);
		Asset source = (Asset) findAsset(sourceId);
		for (IAssetElement element : source.getElements())
		{
			((AssetElement) element).setBaseAssetUuid(targetId);
			target.getElements().add(element);
		}
		synchronized (m_assets)
		{
			m_assets.remove(sourceId);
		}
		return target;
	}

	@Override
	public void addDataOriginListener(IDataOriginListener listener)
	{
		m_listeners.add(listener);
	}

	@Override
	public void removeDataOriginListener(IDataOriginListener listener)
	{
		m_listeners.remove(listener);
	}

	@Override
	public IDataOriginSession getDataOriginSession()
	{
		return new DataOriginSession();
	}

	/**
	 * Gives the versioned assets a new version, marks the removed ones REMOVED, then tells every
	 * listener that the data origin has completed.
	 */
	@Override
	public void postDataOriginSession(IDataOriginSession session)
	{
		IDataOrigin origin = session.close();
		for (UUID assetId : origin.getModifiedAssets())
		{
			version(assetId, EntityState.ACTIVE, origin);
		}
		for (UUID assetId : origin.getRemovedAssets())
		{
			version(assetId, EntityState.REMOVED, origin);
		}
		for (IDataOriginListener listener : m_listeners)
		{
			listener.originCompleted(new DataOriginEvent(this, origin));
		}
	}

	private void version(UUID assetId, EntityState state, IDataOrigin origin)
	{
		Asset asset;
		synchronized (m_assets)
		{
			asset = m_assets.get(assetId);
		}
		if (asset != null)
		{
			IVersion version = asset.getVersion();
			asset.setVersion(new Version(version.getNumber() + 1, new Date(), state, asset.getId(), origin));
		}
	}

	@Override
	public Page<IAsset> findAssets(Pageable pageable, Collection<UUID> uuids, AssetSearchRequest searchCriteria)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public long getAssetCount(AssetSearchRequest searchCriteria)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<UUID> findAssetUuids(AssetSearchRequest searchCriteria)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<UUID> findAssetUuids(Collection<UUID> uuids, AssetSearchRequest searchCriteria)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Page<IAsset> findAllAssetsAttachedToGroup(UUID entityId, Pageable pageable)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public IAsset findAssetVersion(IVersion version)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<IVersion> findAssetVersionHistory(UUID entityId)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void updateAsset(UpdateAssetRequest request)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public int deleteAssets(Set<UUID> assetIds)
	{
		throw new UnsupportedOperationException();
	}
}
