package com.belbeno.entity.model;

/**
 * This is used to apply names and meanings to attributes.
 */
public interface IAttributeMeta {

	/**
	 * Returns what the name attribute for this meta applies to within a given entity. This can be considered the primary key.
	 * @return the case-sensitive attribute name that has attributes binding to this meta.
	 */
	String getName();

	/**
	 * Returns the expected attribute value type for attribute values binding to this meta.
	 * @return the non-null attribute type
	 */
	AttributeValueType getValueType();
}
