package com.belbeno.entity.model;

/**
 * A versioned attribute defines an attribute, that has changed in any given version.
 */
public interface IVersionedAttribute extends IAttribute {

	/**
	 * The version in which this attribute's value changed.
	 */
	Integer getVersion();
}
