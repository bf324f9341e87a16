// Stand-in for asset-core, the server behind IAssetService: an asset at its latest version, with all its elements.
package com.belbeno.asset.core;

import com.belbeno.asset.model.IAsset;
import com.belbeno.asset.model.IAssetElement;
import com.belbeno.entity.model.IEntityType;
import com.belbeno.entity.model.IVersion;
import com.belbeno.entity.model.IVersionedAttribute;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

public class Asset implements IAsset
{
	private final Long m_id;
	private final UUID m_uuid;
	private final String m_name;
	private final IEntityType m_type;
	private final Set<IVersionedAttribute> m_attributes = new CopyOnWriteArraySet<IVersionedAttribute>();
	private final Set<IAssetElement> m_elements = new CopyOnWriteArraySet<IAssetElement>();
	private volatile IVersion m_version;

	public Asset(Long id, UUID uuid, String name, IEntityType type, IVersion version)
	{
		m_id = id;
		m_uuid = uuid;
		m_name = name;
		m_type = type;
		m_version = version;
	}

	@Override
	public UUID getUuid()
	{
		return m_uuid;
	}

	@Override
	public Long getId()
	{
		return m_id;
	}

	@Override
	public String getName()
	{
		return m_name;
	}

	@Override
	public IEntityType getType()
	{
		return m_type;
	}

	@Override
	public IVersion getVersion()
	{
		return m_version;
	}

	void setVersion(IVersion version)
	{
		m_version = version;
	}

	@Override
	public Set<IVersionedAttribute> getAttributes()
	{
		return m_attributes;
	}

	/**
	 * Every element of the asset, children included.
	 */
	@Override
	public Set<IAssetElement> getElements()
	{
		return m_elements;
	}

	@Override
	public String toString()
	{
		return m_name;
	}
}
