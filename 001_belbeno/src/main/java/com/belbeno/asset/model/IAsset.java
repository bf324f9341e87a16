package com.belbeno.asset.model;

import com.belbeno.entity.model.IEntity;
import com.belbeno.entity.model.IGlobalEntity;
import com.belbeno.entity.model.IVersionedEntity;

import java.util.Set;

/**
 * Redeclares getElements so that the elements of an asset are IAssetElement instances.
 */
public interface IAsset extends IGlobalEntity, IEntity, IVersionedEntity {
    /**
     * The friendly name of the asset. This is not the primary way in which the asset should be identified.
     *
     * @return a human friendly name for the asset.
     */
    String getName();

    /**
     * Elements that have been affixed to specific asset.
     */
    @Override
    Set<IAssetElement> getElements();
}
