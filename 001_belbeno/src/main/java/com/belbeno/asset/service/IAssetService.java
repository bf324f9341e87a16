package com.belbeno.asset.service;

import com.belbeno.asset.event.IDataOriginListener;
import com.belbeno.asset.model.IAsset;
import com.belbeno.entity.model.IDataOriginSession;
import com.belbeno.entity.model.IVersion;

import java.util.Collection;
import java.util.Set;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Entry point for asset storage and queries. Assets are addressed by UUID, while asset elements
 * use Long ids. Paged finders return Spring Data Page objects sized by the Pageable, and findAll
 * suggests a large page size for reading whole collections. The findAssetUuids overloads return
 * only ids, and findAssets loads the entities.
 */
public interface IAssetService {

    /**
     * Returns a page of assets matching the search criteria.
     *
     * @param pageable the paging criteria for the page stream
     * @param uuids the uuids of the assets
     * @param searchCriteria the search criteria for filtering elements
     * @return a Page of IAssets
     */
    Page<IAsset> findAssets(Pageable pageable, Collection<UUID> uuids, AssetSearchRequest searchCriteria);

    /**
     * Return the number of asset IDs that would be returned by the supplied query.
     *
     * @param searchCriteria the search criteria for filtering assets
     * @return the total number of matching assets
     */
    long getAssetCount(AssetSearchRequest searchCriteria);


    /**
     * Find the set of IDs for all of the assets that
     * match the supplied query
     *
     * @param searchCriteria Search criteria to filter the list of assets by
     * @return A set of UUIDs for the matching assets
     */
    Collection<UUID> findAssetUuids(AssetSearchRequest searchCriteria);

    /**
     * Filter the set of assets (by UUID) using the provided search criteria.
     *
     * @param uuids The list of UUIDs for the assets to filter
     * @param searchCriteria The search criteria to filter the list of assets by
     * @return The asset UUIDs that match the filter criteria.
     */
    Collection<UUID> findAssetUuids(Collection<UUID> uuids, AssetSearchRequest searchCriteria);

    /**
     * Returns all assets. Note that paging model is used. For collections use a large page size.
     *
     * @param page the page limit and offset parameters
     * @return all assets based on the page specs
     */
    Page<IAsset> findAll(Pageable page);

    /**
     * Returns all assets specified in the input set.
     *
     * @param assetIds the uuids of all assets being requested.
     * @return Collection of assets based upon input set.
     * @throws AssetServiceException if find fails.
     */
    Collection<IAsset> findAssets(Set<UUID> assetIds) throws AssetServiceException;

    /**
     * Returns the latest version of an Asset.
     *
     * @param entityId the entity id of the asset.
     * @return the asset.
     * @throws AssetServiceException if find fails
     */
    IAsset findAsset(UUID entityId) throws AssetServiceException;

    /**
     * Returns all assets associated to an asset group. Note that paging model is used.
     * For collections use a large page size.
     *
     * @param entityId the uuid of the asset group
     * @param pageable the page limit and offset parameters
     * @return paging object of all matching assets.
     * @throws AssetServiceException if find fails
     */
    Page<IAsset> findAllAssetsAttachedToGroup(UUID entityId, Pageable pageable) throws AssetServiceException;

    /**
     * Returns an Asset for a particular version.
     *
     * @param version the version of the asset to get
     * @return the asset at the given version.
     * @throws AssetServiceException if find fails.
     */
    IAsset findAssetVersion(IVersion version) throws AssetServiceException;

    /**
     * Find the full set of version metadata available for this asset.
     *
     * @param entityId the uuid of the asset.
     * @return the available versions for the asset.
     * @throws AssetServiceException
     */
    Collection<IVersion> findAssetVersionHistory(UUID entityId) throws AssetServiceException;

    /**
     * Creates a new asset based upon the given request.
     *
     * @param request the object that describes the asset to be created.
     * @return the uuid of the created asset.
     * @throws AssetServiceException if create fails
     */
    UUID createAsset(CreateAssetRequest request) throws AssetServiceException;

    /**
     * Update an asset based on the given request details.
     *
     * @param request the object describing the asset to be updated
     *
     * @throws AssetServiceException
     */
    void updateAsset(UpdateAssetRequest request) throws AssetServiceException;

    /**
     * Deletes the assets with the given IDs.
     *
     * @param assetIds the set of ids - one per asset to be deleted.
     * @return the number successfully deleted.
     */
    int deleteAssets(Set<UUID> assetIds);

    /**
     * Merges two assets together and return the merged asset.
     *
     * @param sourceId
     * @param targetId
     * @return
     * @throws AssetServiceException
     */
    IAsset mergeAsset(UUID sourceId, UUID targetId) throws AssetServiceException;


    /**
     * Registers a listener that receives a DataOriginEvent when a data origin completes.
     */
    void addDataOriginListener(IDataOriginListener listener);

    /**
     * Stops notifications to a listener that was added earlier.
     */
    void removeDataOriginListener(IDataOriginListener listener);

    /**
     * @return a data origin session for receiving data elements.
     */
    IDataOriginSession getDataOriginSession();

    /**
     * Counterpart to getDataOriginSession; the session is handed back here once its data elements
     * have been added.
     */
    void postDataOriginSession(IDataOriginSession session);
}
