/*
 * Holds one attribute's name, AttributeValueType and value, each required non-null; there are no
 * setters, so the values stay fixed after construction.
 */
package com.belbeno.asset.service;

import com.belbeno.entity.model.AttributeValueType;

import java.util.Objects;

/**
 * Used to hold versioned attribute name, type, and value information.
 */
public class AttributeData {

    /**
     * No equals or hashCode are defined, so hash sets of these keep same-named instances apart,
     * unlike AddAssetElementRequest, which keys by name.
     */
    private String m_name;
    private AttributeValueType m_type;
    private Object m_value;

    public AttributeData(String name, AttributeValueType type, Object value){
        m_name = Objects.requireNonNull(name, "Attribute name cannot be null.");
        m_type = Objects.requireNonNull(type, "Attribute type cannot be null.");
        m_value = Objects.requireNonNull(value, "The value object cannot be null");
    }

    public String getName(){
        return m_name;
    }

    public AttributeValueType getType(){
        return m_type;
    }

    public Object getValue() {
        return m_value;
    }
}
