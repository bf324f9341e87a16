// Stand-in for asset-core, the server behind IAssetService: the type of an asset or element, known by name.
package com.belbeno.asset.core;

import com.belbeno.entity.model.IAttributeMeta;
import com.belbeno.entity.model.IEntityType;

import java.util.Set;

public class EntityType implements IEntityType
{
	private final String m_name;

	public EntityType(String name)
	{
		m_name = name;
	}

	@Override
	public String getName()
	{
		return m_name;
	}

	@Override
	public Set<IAttributeMeta> getAttributeMeta()
	{
		throw new UnsupportedOperationException();
	}
}
