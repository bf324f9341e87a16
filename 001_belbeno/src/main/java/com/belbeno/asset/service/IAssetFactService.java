package com.belbeno.asset.service;

import com.belbeno.asset.fact.IAssetFact;

import java.util.Collection;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * A service that deals specifically with asset facts.
 */
public interface IAssetFactService {

    /**
     * This method is called with a collection of uuids in order to return a list of facts.
     * @param pageable the paging criteria for the page stream
     * @param uuids the uuids of the assets
     * @return a Page of IAssetFacts
     */
    public Page<IAssetFact> findAssetFacts(final Pageable pageable, final Collection<UUID> uuids);

    /**
     * Overload that also takes a search request to filter the facts it returns.
     */
    public Page<IAssetFact> findAssetFacts(final Pageable pageable,
                                           final Collection<UUID> uuids,
                                           final AssetSearchRequest searchRequest);

    /**
     * Queries for the provided search criteria and returns a collection of UUIDs
     * @param searchRequest the search criteria for filtering elements
     * @return a list of UUIDs
     */
    public Collection<UUID> findByCriteria(final AssetSearchRequest searchRequest);
}
