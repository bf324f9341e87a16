package com.belbeno.entity.model;

import java.util.Date;

/**
 * A version represents the state of an entity at a
 * point in time within one of its timelines. It stores
 * most entity information. Some like the version number
 * should not be directly accessed, as the domains
 * implementation may alter the numbering.
 */
public interface IVersion {

	/**
	 * The domain implementation may renumber versions, so don't rely on this value directly.
	 */
	Integer getNumber();

	Date getTimestamp();

	EntityState getEntityState();

	Long getEntityId();

	IDataOrigin getOrigin();
}
