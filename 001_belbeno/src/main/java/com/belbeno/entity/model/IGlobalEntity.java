package com.belbeno.entity.model;

import java.util.UUID;

/**
 * A public entity represents an entity that has a public UUID for communication
 */
public interface IGlobalEntity {

	/**
	 * Returns the universally unique ID of the entity in the application
	 *
	 * @return a persistent, public, and globally unique identifier.
	 */
	UUID getUuid();
}
