package com.belbeno.entity.model;

import java.util.Set;

/**
 * An asset element entity represents a IEntity that can be
 * arranged in a tree of elements.
 */
public interface ITreeEntity extends IEntity {

	/**
	 * Returns this asset elements child elements
	 */
	Set<ITreeEntity> getChildElements();
}
