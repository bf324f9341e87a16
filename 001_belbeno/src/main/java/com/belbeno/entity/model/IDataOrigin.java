package com.belbeno.entity.model;

import java.util.List;
import java.util.UUID;

/**
 * This marks a data source
 */
public interface IDataOrigin extends IGlobalEntity {

	/**
	 * Returns true if there are new assets, false otherwise
	 *
	 * @return true if there are new assets, false otherwise
	 */
	boolean hasNewAssets();

	/**
	 * Returns a list of new assets from the import. The list is empty if there are none.
	 *
	 * @return a list of new assets from the import.
	 */
	List<UUID> getNewAssets();

	/**
	 * Returns true if there are modified assets, false otherwise
	 *
	 * @return true if there are modified assets, false otherwise
	 */
	boolean hasModifiedAssets();

	/**
	 * Returns a list of assets that exist that were modified by the import, but not new. The list is empty if there are none.
	 *
	 * @return a list of assets that exist that were modified by the import, but not new.
	 */
	List<UUID> getModifiedAssets();

	/**
	 * Returns true if there are removed assets, false otherwise
	 *
	 * @return true if there are removed assets, false otherwise
	 */
	boolean hasRemovedAssets();

	/**
	 * Returns a list of removed assets from the import. This list will be empty if no assets were removed.
	 *
	 * @return a list of removed assets
	 */
	List<UUID> getRemovedAssets();
}
