package com.belbeno.entity.model;

import java.util.UUID;

/**
 * Data origin session for version tracking
 */
public interface IDataOriginSession {

	/**
	 * Used by the version tracker to indicate an asset needed to be added.
	 * @param assetID the asset ID of the new added asset
	 */
	void assetAdded(UUID assetID);

	/**
	 * Used by the version tracker to indicate an asset needed to be versioned from the old ID to the new ID
	 * @param oldID the old asset ID
	 * @param newID the new asset ID
	 */
	void assetIDVersionedTo(UUID oldID, UUID newID);

	/**
	 * Used by the version tracker to indicate an asset was removed from the data source
	 * @param assetID the ID of the removed asset
	 */
	void assetRemoved(UUID assetID);

	/**
	 * Closes the data origin session
	 * @return the non-null data origin updates
	 */
	IDataOrigin close();
}
