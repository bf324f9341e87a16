/*
 * Holds one asset-attribute filter for AssetSearchRequest: the attribute name, its
 * AttributeValueType, a value and an AND/OR LogicOperation. All four are final and null-checked
 * once, in the constructor.
 */
package com.belbeno.asset.search;

import com.belbeno.entity.model.AttributeValueType;

import java.util.Objects;

/**
 * AssetAttributeSearchCriteria is a container class for attribute criteria to be sent to the search service.
 */
public class AssetAttributeSearchCriteria {

    private final String m_attributeName;
    private final AttributeValueType m_type;
    private final Object  m_value;
    private final LogicOperation m_logicOperation;

    /**
     * Parameters put the logic operation before the value; checks run name, type, value, then
     * operation, so with several nulls only the first one's message is thrown. The value is held
     * as Object, and matching it to the type is left to the caller.
     */
    public AssetAttributeSearchCriteria(String attributeName,
                                        AttributeValueType type,
                                        LogicOperation logicOperation,
                                        Object value) {
        m_attributeName = Objects.requireNonNull(attributeName, "The attribute name cannot be null");
        m_type = Objects.requireNonNull(type, "The attribute type cannot be null");
        m_value = Objects.requireNonNull(value, "The attribute value cannot be null");
        m_logicOperation = Objects.requireNonNull(logicOperation, "The logic operation cannot be null");
    }

    public String getAttributeName() {
        return m_attributeName;
    }

    public AttributeValueType getType() {
        return m_type;
    }

    public Object getValue() {
        return m_value;
    }

    public LogicOperation getLogicOperation() {
        return m_logicOperation;
    }
}
