package com.belbeno.asset.service;

import com.belbeno.asset.model.IAssetGroup;

import java.util.Set;
import java.util.UUID;

/**
 * ALL_ASSETS_GROUP is implicitly public static final and is parsed once when the interface is
 * initialised.
 */
public interface IAssetGroupService {

    //The UUID of the group of all assets.
    UUID ALL_ASSETS_GROUP = UUID.fromString("850d8d80-8744-11e2-9e96-0800200c9a66");

    /**
     * Returns all asset groups.
     *
     * @return list of all asset groups
     */
    Set<IAssetGroup> findAllAssetGroups();

    /**
     * Returns the global asset group.
     *
     * @return the global asset group
     */
    IAssetGroup findGlobalAssetGroup();
}
