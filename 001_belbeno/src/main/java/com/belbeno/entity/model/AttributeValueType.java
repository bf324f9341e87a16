package com.belbeno.entity.model;

import java.util.Date;

/**
 * Acceptable types for attribute values
 */
public enum AttributeValueType {
	/**
	 * Each constant names the Java class its values are held as. Several constants share a class.
	 */
	STRING(String.class),
	INT(Integer.class),
	LONG(Long.class),
	DOUBLE(Double.class),
	FLOAT(Float.class),
	BOOL(Boolean.class),
	INET_ADDR(String.class),
	TIMESTAMP(Date.class);

	private Class<?> m_class;

	/**
	 * Initializes the data type with the required Java class
	 */
	AttributeValueType(Class<?> cls) {
		m_class = cls;
	}

	/**
	 * Returns the Java class that corresponds to this data type
	 */
	public Class<?> getApplicableClass() {
		return m_class;
	}
}
