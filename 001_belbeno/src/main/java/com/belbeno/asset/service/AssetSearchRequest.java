/*
 * Collects asset-attribute and asset-element criteria into two lists for the search services,
 * which read them through read-only views. Lists start empty in the constructor, keep insertion
 * order and allow duplicates.
 */
package com.belbeno.asset.service;

import com.belbeno.asset.search.AssetAttributeSearchCriteria;
import com.belbeno.asset.search.AssetElementSearchCriteria;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class AssetSearchRequest {

    /**
     * Adds a criteria for searching for assets.
     */
    public void addAssetAttributeSearchCriteria(AssetAttributeSearchCriteria criteria) {
        // A null criterion is silently ignored rather than stored, here and in the element adder.
        if (criteria != null) {
            m_assetAttributeSearchCriterias.add(criteria);
        }
    }

    /**
     * Adds a criteria for searching for asset elements.
     *
     * @param criteria filter criteria to use to find asset elements
     */
    public void addAssetElementSearchCriteria(AssetElementSearchCriteria criteria) {
        if (criteria != null) {
            m_assetElementSearchCriterias.add(criteria);
        }
    }

    public boolean isEmpty() {
        // True only when both lists are empty; a request with a single element criterion is not
        // empty.
        return m_assetAttributeSearchCriterias.isEmpty() && m_assetElementSearchCriterias.isEmpty();
    }


    public Collection<AssetElementSearchCriteria> getAssetElementSearchCriterias() {
        return Collections.unmodifiableCollection(m_assetElementSearchCriterias);
    }

    public Collection<AssetAttributeSearchCriteria> getAssetAttributeSearchCriterias() {
        return Collections.unmodifiableCollection(m_assetAttributeSearchCriterias);
    }

    /**
     * Declared after the methods but assigned in the constructor, so they are never null.
     */
    private final Collection<AssetElementSearchCriteria> m_assetElementSearchCriterias;
    private final Collection<AssetAttributeSearchCriteria> m_assetAttributeSearchCriterias;

    public AssetSearchRequest()
    {
        m_assetElementSearchCriterias = new ArrayList<>();
        m_assetAttributeSearchCriterias = new ArrayList<>();
    }
}
