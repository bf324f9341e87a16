package com.belbeno.asset.service;

import com.belbeno.entity.model.IEntityType;

import java.util.Set;

/**
 * Asset types and asset element types are looked up separately, so a name is searched only within
 * the kind being asked for.
 */
public interface ITypeCatalog {

    /**
     * Returns all asset types.
     *
     * @return asset types
     */
    Set<IEntityType> findAllAssetTypes();

    /**
     * Returns an asset type by a matching name.
     *
     * @param name asset type name
     * @return the matching asset type
     */
    IEntityType findAssetTypeByName(String name);

    /**
     * Returns all asset element types.
     *
     * @return asset element types
     */
    Set<IEntityType> findAllAssetElementTypes();

    /**
     * Returns an asset element type by a matching name.
     *
     * @param name asset element type name
     * @return the matching asset element type
     */
    IEntityType findAssetElementTypeByName(String name);

}
