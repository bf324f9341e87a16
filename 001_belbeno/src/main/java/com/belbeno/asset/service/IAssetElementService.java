package com.belbeno.asset.service;

import com.belbeno.asset.model.IAssetElement;

import java.util.Collection;
import java.util.Set;
import java.util.UUID;

/**
 * A service that deals specifically with asset elements.
 *
 */
public interface IAssetElementService {

    /**
     * Creates a new asset element.
     *
     * @param assetUuid the uuid of the asset to link.
     * @param request the asset element to add.
     * @return the created asset element.
     * @throws AssetServiceException if create fails.
     */
    IAssetElement createAssetElement(UUID assetUuid, AddAssetElementRequest request) throws AssetServiceException;

    /**
     * Updates the given asset element based on the request data.
     * May include adding new parent and/or removing existing parent.
     *
     * @param request The update request data.
     * @return the updated asset element.
     * @throws AssetServiceException if update fails.
     */
    IAssetElement updateAssetElement(UpdateAssetElementRequest request) throws AssetServiceException;

    /**
     * Creates a new asset element or updates an existing one.
     *
     * @param assetUuid the uuid of the asset to link or update.
     * @param request the asset element and its attributes to upsert.
     * @return the upserted asset element
     * @throws AssetServiceException if update fails.
     */
    IAssetElement upsertAssetElement(UUID assetUuid, AddAssetElementRequest request) throws AssetServiceException;

    /**
     * Deletes the asset elements with the given IDs.
     *
     * @param assetElementIds the set of ids - one per asset element to be deleted.
     * @return the number successfully deleted.
     */
    int deleteAssetElements(Set<Long> assetElementIds);

    /**
     * Finds all elements directly associated to an asset.
     *
     * @param assetUuid the asset to find elements on.
     * @param type the primary type name for the element.
     * @return a collection of associated elements.
     */
    Collection<? extends IAssetElement> findElements(UUID assetUuid, String type);

}
