package com.belbeno.entity.model;

/**
 * An entity element is a specialization of an ITreeEntity that represents
 * a node in a tree
 */
public interface IEntityElement extends ITreeEntity {

	/**
	 * Returns the base id of the element. This may be the same as the primary id when first added, but deletions will cause primary ID's to change, where the base ID's won't.
	 *
	 * @return the non-null base entity ID
	 */
	Long getBaseEntityId();

	/**
	 * Returns the version added
	 *
	 * @return the version added
	 */
	Integer getVersionAdded();

	/**
	 * Returns the version removed
	 *
	 * @return the version removed
	 */
	Integer getVersionRemoved();
}
