package com.belbeno.entity.model;

import java.util.Set;

/**
 * This marks an object that can have an entity type, which signifies its type.
 */
public interface IEntityType {

	/**
	 * Returns the case-sensitive name of this entity type. This can be considered the primary key.
	 *
	 * @return a non-null, unique entity type name.
	 */
	String getName();

	/**
	 * Returns all of the different IAttributeMeta bindings that this type allows
	 *
	 * @return a non-null set of IAttributeMeta
	 */
	Set<IAttributeMeta> getAttributeMeta();
}
