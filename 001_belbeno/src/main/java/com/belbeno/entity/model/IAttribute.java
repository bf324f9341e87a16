package com.belbeno.entity.model;

/**
 * An attribute of an entity. Can be used to present
 * information on an entity in a programmatic way. All values must
 * have their corresponding IAttributeMeta.getName() value equal to
 * the attribute's name.
 */
public interface IAttribute {

	/**
	 * Returns the id of the attribute within the ancestor entity
	 * @return the id of the attribute
	 */
	Long getId();

	/**
	 * Returns the id of the entity that the attribute is associated with.
	 * @return the non-null id of the scoped entity's id
	 */
	Long getEntityId();

	/**
	 * Returns the name of the attribute. The name must correspond to a
	 * legal name from the ancestor IEntityType's IAttributeMeta#getName
	 *
	 * @return the non-null name of the attribute
	 */
	String getName();

	/**
	 * Unwraps the value of the attribute. The return value is guaranteed
	 * to be of the correct type.
	 * @param type the type of the value. The type must be the exact type expected and must match this attribute's IAttribute.getMetadata().getValueType() type
	 * @param <T> the generic type corresponding to the method argument type
	 * @return the unwrapped attribute, or null if not set and the attribute is not required
	 */
	 <T> T unwrapValue(Class<T> type);

	/**
	 * Returns the raw value of the attribute. The value's java type should match IAttribute.getMetadata().getValueType().getApplicableClass()
	 *
	 * @return the String vs. int, etc. value that will correspond to IAttribute.getMetadata().getValueType()
	 */
	Object getValue();

	/**
	 * Returns the metadata for this attribute.
	 * @return the metadata for this attribute. Never null.
	 */
	IAttributeMeta getMetadata();
}
