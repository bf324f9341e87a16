/*
 * Holds one element filter for AssetSearchRequest, built in one of two modes chosen by
 * constructor: a single value, or a collection of values with an extra inner LogicOperation. The
 * final m_isCollection flag records the mode and tells readers which getters are populated. Every
 * constructor argument is null-checked; only the include-removed-elements flag can change after
 * construction, through its setter.
 */
package com.belbeno.asset.search;

import com.belbeno.entity.model.AttributeValueType;

import java.util.Collection;
import java.util.Collections;
import java.util.Objects;

/**
 * AssetElementSearchCriteria is a container class for element criteria to be sent to the search service.
 */
public class AssetElementSearchCriteria {

    /**
     * Defaults to false, so removed elements are excluded unless setIncludeRemovedElements(true)
     * is called.
     */
    private boolean m_includeRemovedElements = false;

    private final String m_elementType;
    private final String m_attributeName;
    private final AttributeValueType m_attributeType;

    /**
     * Set only by the collection constructor; stays null in single-value mode.
     */
    private Collection<? extends Object> m_attributeValues;
    private final Object m_attributeValue;
    private final LogicOperation m_logicOperation;
    /**
     * Non-final because only the collection constructor assigns it; null in single-value mode.
     */
    private LogicOperation m_innerLogicOperation;
    private final boolean m_isCollection;

    private final BooleanExpressionType m_expressionType;

    /**
     * Single-value mode: m_attributeValues and m_innerLogicOperation stay null, and m_isCollection
     * is false.
     */
    public AssetElementSearchCriteria(String elementType,
                                      String attributeName,
                                      AttributeValueType attributeType,
                                      LogicOperation logicOperation,
                                      BooleanExpressionType expressionType,
                                      Object attributeValue)
    {
        m_elementType = Objects.requireNonNull(elementType, "The element type cannot be null");
        m_attributeName = Objects.requireNonNull(attributeName, "The attribute name cannot be null");
        m_attributeType = Objects.requireNonNull(attributeType, "The attribute type cannot be null");
        m_logicOperation = Objects.requireNonNull(logicOperation, "The logic operation cannot be null");
        m_expressionType = Objects.requireNonNull(expressionType, "The expression type cannot be null");
        m_attributeValue = Objects.requireNonNull(attributeValue, "The attribute value cannot be null");
        m_isCollection = false;
    }

    public AssetElementSearchCriteria(String elementType,
                                      String attributeName,
                                      AttributeValueType attributeType,
                                      LogicOperation outerLogicOperation,
                                      LogicOperation innerLogicOperation,
                                      BooleanExpressionType expressionType,
                                      Collection<? extends Object> attributeValues)
    {
        m_elementType = Objects.requireNonNull(elementType, "The element type cannot be null");
        m_attributeName = Objects.requireNonNull(attributeName, "The attribute name cannot be null");
        m_attributeType = Objects.requireNonNull(attributeType, "The attribute type cannot be null");
        // The outer operation goes into the same field the single-value constructor uses, so
        // getLogicOperation serves both modes.
        m_logicOperation = Objects.requireNonNull(outerLogicOperation, "The outer logic operation cannot be null");
        m_innerLogicOperation = Objects.requireNonNull(innerLogicOperation, "The inner logic operation cannot be null");
        m_expressionType = Objects.requireNonNull(expressionType, "The expression type cannot be null");
        m_attributeValues = Objects.requireNonNull(attributeValues, "The attribute value cannot be null");
        // The final single-value field must still be assigned, so it is set to null;
        // getAttributeValue therefore returns null in collection mode.
        m_attributeValue = null;
        m_isCollection = true;
    }

    public String getElementType() {
        return m_elementType;
    }

    public String getAtrributeName() {
        return m_attributeName;
    }

    public AttributeValueType getAttributeType() {
        return m_attributeType;
    }

    /**
     * Call only when isCollection() is true: in single-value mode the field is null and
     * Collections.unmodifiableCollection throws NullPointerException. The read-only view still
     * reflects later changes to the caller's original collection.
     */
    public Collection<? extends Object> getAttributeValues() {
        return Collections.unmodifiableCollection(m_attributeValues);
    }

    public boolean isRemovedElementsIncluded() {
        return m_includeRemovedElements;
    }

    public void setIncludeRemovedElements(boolean includeRemovedElements) {
        m_includeRemovedElements = includeRemovedElements;
    }

    public LogicOperation getLogicOperation() {
        return m_logicOperation;
    }

    public LogicOperation getInnerLogicOperation() {
        return m_innerLogicOperation;
    }

    public BooleanExpressionType getExpressionType() {
        return m_expressionType;
    }

    public boolean isCollection() {
        return m_isCollection;
    }

    public Object getAttributeValue() {
        return m_attributeValue;
    }
}
