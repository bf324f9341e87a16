package com.belbeno.asset.model;

import com.belbeno.entity.model.IEntityElement;
import com.belbeno.entity.model.IVersionedAttribute;

import java.util.Map;
import java.util.UUID;

/**
 * Each element belongs to the one asset given by getBaseAssetUuid; only the latest version of each
 * attribute is exposed here.
 */
public interface IAssetElement extends IEntityElement {
    /**
     * @return the UUID to the asset that is the owner of this asset element.
     */
    UUID getBaseAssetUuid();

    /**
     * Attributes associated with this asset element, as a map of attribute name versus the latest version of the
     * attribute.
     *
     * @return attributes associated with this asset element.
     */
    Map<String, IVersionedAttribute> getAssetElementAttributesLatest();

}
