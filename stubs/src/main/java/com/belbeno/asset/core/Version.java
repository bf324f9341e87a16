// Stand-in for asset-core, the server behind IAssetService: one version of an asset.
package com.belbeno.asset.core;

import com.belbeno.entity.model.EntityState;
import com.belbeno.entity.model.IDataOrigin;
import com.belbeno.entity.model.IVersion;

import java.util.Date;

public class Version implements IVersion
{
	private final Integer m_number;
	private final Date m_timestamp;
	private final EntityState m_state;
	private final Long m_entityId;
	private final IDataOrigin m_origin;

	public Version(Integer number, Date timestamp, EntityState state, Long entityId, IDataOrigin origin)
	{
		m_number = number;
		m_timestamp = timestamp;
		m_state = state;
		m_entityId = entityId;
		m_origin = origin;
	}

	@Override
	public Integer getNumber()
	{
		return m_number;
	}

	@Override
	public Date getTimestamp()
	{
		return m_timestamp;
	}

	@Override
	public EntityState getEntityState()
	{
		return m_state;
	}

	@Override
	public Long getEntityId()
	{
		return m_entityId;
	}

	@Override
	public IDataOrigin getOrigin()
	{
		return m_origin;
	}
}
