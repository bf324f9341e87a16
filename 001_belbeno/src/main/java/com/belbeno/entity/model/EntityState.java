package com.belbeno.entity.model;

/**
 * Possible states for entities
 */
public enum EntityState {
	/**
	 * Declaration order fixes ordinal() and compareTo, so reordering changes both.
	 */
	ACTIVE,
	INACTIVE,
	REMOVED,
	UPDATING
}
