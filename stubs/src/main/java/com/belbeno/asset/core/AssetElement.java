// Stand-in for asset-core, the server behind IAssetService: an element of an asset, in a tree of elements.
package com.belbeno.asset.core;

import com.belbeno.asset.model.IAssetElement;
import com.belbeno.entity.model.IEntityType;
import com.belbeno.entity.model.ITreeEntity;
import com.belbeno.entity.model.IVersionedAttribute;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AssetElement implements IAssetElement
{
	private final Long m_id;
	private final IEntityType m_type;
	private final Integer m_versionAdded;
	private final Map<String, IVersionedAttribute> m_attributes = new HashMap<String, IVersionedAttribute>();
	private final Set<ITreeEntity> m_children = new HashSet<ITreeEntity>();
	private volatile UUID m_baseAssetUuid;

	public AssetElement(Long id, IEntityType type, UUID baseAssetUuid, Integer versionAdded)
	{
		m_id = id;
		m_type = type;
		m_baseAssetUuid = baseAssetUuid;
		m_versionAdded = versionAdded;
	}

	@Override
	public Long getId()
	{
		return m_id;
	}

	@Override
	public IEntityType getType()
	{
		return m_type;
	}

	@Override
	public Set<IVersionedAttribute> getAttributes()
	{
		return new HashSet<IVersionedAttribute>(m_attributes.values());
	}

	@Override
	public Set<ITreeEntity> getChildElements()
	{
		return m_children;
	}

	@Override
	public Long getBaseEntityId()
	{
		return m_id;
	}

	@Override
	public Integer getVersionAdded()
	{
		return m_versionAdded;
	}

	@Override
	public Integer getVersionRemoved()
	{
		return null;
	}

	@Override
	public UUID getBaseAssetUuid()
	{
		return m_baseAssetUuid;
	}

	void setBaseAssetUuid(UUID baseAssetUuid)
	{
		m_baseAssetUuid = baseAssetUuid;
	}

	@Override
	public Map<String, IVersionedAttribute> getAssetElementAttributesLatest()
	{
		return m_attributes;
	}

	@Override
	public String toString()
	{
		return m_type.getName() + m_attributes.values();
	}
}
