package com.belbeno.entity.model;

import java.util.Set;

/**
 * Marker interface for an entity
 */
public interface IEntity {

	/**
	 * Returns a database assigned id of this entity
	 *
	 * @return a database assigned entity id. Not guaranteed to be unique over the same underlying type.
	 */
	Long getId();

	/**
	 * Returns the type of this entity. The data type defines a given number of prefixed attributes.
	 *
	 * @return the non-null entity type
	 */
	IEntityType getType();

	/**
	 * Returns all attributes that have been marked on this entity
	 *
	 * @return all attributes that have been marked on this entity
	 */
	Set<? extends IAttribute> getAttributes();

}
