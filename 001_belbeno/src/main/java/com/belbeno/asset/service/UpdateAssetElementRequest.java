/*
 * Mutable request for updating one element by its required id: attributes to change, parent ids to
 * add and parent ids to remove, each in a hash set created empty. Adders only accumulate; getters
 * return read-only views of the live sets.
 */
package com.belbeno.asset.service;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Request object for update asset element method.
 *
 */
public class UpdateAssetElementRequest {
    private Long m_id;
    private Set<AttributeData> m_updatedAttributes;
    private Set<Long> m_newParents;
    private Set<Long> m_removedParents;

    public UpdateAssetElementRequest(Long id){
        m_id = Objects.requireNonNull(id, "Asset element ID cannot be null.");
        m_updatedAttributes = new HashSet<>();
        m_newParents = new HashSet<>();
        m_removedParents = new HashSet<>();
    }

    public Long getId(){
        return m_id;
    }

    public void addAttribute(AttributeData attribute){
        // AttributeData has no equals, so two instances with the same name are both kept.
        m_updatedAttributes.add(attribute);
    }

    public void addAttributes(Collection<AttributeData> attributes){
        // A null collection throws NullPointerException from addAll; the same holds for the bulk
        // parent adders.
        m_updatedAttributes.addAll(attributes);
    }
    public Set<AttributeData> getAttributes(){
        return Collections.unmodifiableSet(m_updatedAttributes);
    }

    public void addNewParent(Long parentId){
        m_newParents.add(parentId);
    }

    public void addNewParents(Set<Long> newParents){
        m_newParents.addAll(newParents);
    }

    public Set<Long> getNewParents(){
        return Collections.unmodifiableSet(m_newParents);
    }

    public void addRemovedParent(Long parentId){
        m_removedParents.add(parentId);
    }

    public void addRemovedParents(Set<Long> removedParents){
        m_removedParents.addAll(removedParents);
    }

    public Set<Long> getRemovedParents(){
        return Collections.unmodifiableSet(m_removedParents);
    }
}
