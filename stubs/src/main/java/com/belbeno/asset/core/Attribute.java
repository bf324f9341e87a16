// Stand-in for asset-core, the server behind IAssetService: a versioned attribute of an asset or element.
package com.belbeno.asset.core;

import com.belbeno.entity.model.IAttributeMeta;
import com.belbeno.entity.model.IVersionedAttribute;

public class Attribute implements IVersionedAttribute
{
	private final Long m_entityId;
	private final String m_name;
	private final Object m_value;
	private final Integer m_version;

	public Attribute(Long entityId, String name, Object value, Integer version)
	{
		m_entityId = entityId;
		m_name = name;
		m_value = value;
		m_version = version;
	}

	@Override
	public Long getId()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Long getEntityId()
	{
		return m_entityId;
	}

	@Override
	public String getName()
	{
		return m_name;
	}

	@Override
	public <T> T unwrapValue(Class<T> type)
	{
		return type.cast(m_value);
	}

	@Override
	public Object getValue()
	{
		return m_value;
	}

	@Override
	public IAttributeMeta getMetadata()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Integer getVersion()
	{
		return m_version;
	}

	@Override
	public String toString()
	{
		return m_name + "=" + m_value;
	}
}
