/*
 * Element-level attribute descriptors for IAttributeMeta, pairing each stored attribute name with
 * its AttributeValueType.
 */
package com.belbeno.asset.model;

import com.belbeno.entity.model.AttributeValueType;
import com.belbeno.entity.model.IAttributeMeta;

/**
 * Collection of metadata around asset element versioned attributes.
 */
public enum AssetElementAttributeMeta implements IAttributeMeta {
    /**
     * This key is uppercase SITE_ID while the others are lowercase; getName returns these keys,
     * never name(), so for example the constant USER_NAME maps to username.
     */
    SITE_ID("SITE_ID", AttributeValueType.INT),
    NAME("name", AttributeValueType.STRING),
    USER_NAME("username", AttributeValueType.STRING),
    PRODUCT("product", AttributeValueType.STRING),
    CERTAINTY("certainty", AttributeValueType.DOUBLE);

    private final String m_name;
    private final AttributeValueType m_type;

    AssetElementAttributeMeta(String name, AttributeValueType type) {
        m_name = name;
        m_type = type;
    }

    @Override
    public String getName() {
        return m_name;
    }

    @Override
    public AttributeValueType getValueType() {
        return m_type;
    }
}
