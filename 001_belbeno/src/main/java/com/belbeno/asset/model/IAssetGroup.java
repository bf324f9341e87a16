package com.belbeno.asset.model;

import com.belbeno.entity.model.IEntity;
import com.belbeno.entity.model.IGlobalEntity;
import com.belbeno.entity.model.ITreeEntity;
import com.belbeno.entity.model.IVersionedEntity;

/**
 * A group entity that is part of a tree of entities.
 */
public interface IAssetGroup extends IEntity, IGlobalEntity, IVersionedEntity, ITreeEntity {    
    /**
     * Name and description are descriptive; the group's place in the tree comes from ITreeEntity.
     */
    String getName();
    String getDescription();    
}
