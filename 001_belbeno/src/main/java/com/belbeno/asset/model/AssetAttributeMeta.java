/*
 * Asset-level attribute descriptors for IAttributeMeta, each pairing the stored attribute name
 * with its AttributeValueType; there is one constant.
 */
package com.belbeno.asset.model;

import com.belbeno.entity.model.AttributeValueType;
import com.belbeno.entity.model.IAttributeMeta;

/**
 * Collection of metadata around asset versioned attributes.
 */
public enum AssetAttributeMeta implements IAttributeMeta {
    /**
     * getName returns the lowercase key given here, not the constant name, so name-based lookups
     * use primary_ip_address.
     */
    PRIMARY_IP_ADDRESS("primary_ip_address", AttributeValueType.INET_ADDR);

    private final AttributeValueType m_type;
    private final String m_name;

    AssetAttributeMeta(String name, AttributeValueType type) {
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
