package com.belbeno.entity.model;

import java.util.Set;

/**
 * A IVersionedEntity is a view of an IEntity at a specific point in time/version. All contained
 * elements/attributes will be scoped to this version.
 */
public interface IVersionedEntity extends IEntity {

	/**
	 * Returns this version of the entity
	 */
	IVersion getVersion();

	/**
	 * Returns the set of attributes
	 */
	@Override
	Set<IVersionedAttribute> getAttributes();

	/**
	 * Returns this entity's elements
	 */
	Set<? extends IEntityElement> getElements();
}
