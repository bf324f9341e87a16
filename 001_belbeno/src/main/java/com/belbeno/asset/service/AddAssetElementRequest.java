/*
 * Mutable request for one element to add: a required type name, parent element ids, nested child
 * requests forming a tree, and attributes keyed by name, all starting empty.
 */
package com.belbeno.asset.service;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Request object for add element method.
 *
 */
public class AddAssetElementRequest {
    private String m_type;
    private Set<Long> m_parents;
    private Set<AddAssetElementRequest> m_childrenRequests;
    private Map<String, AttributeData> m_attributes;

    public AddAssetElementRequest(String type){
        m_type = Objects.requireNonNull(type, "Type cannot be null.");
        m_childrenRequests = new HashSet<>();
        m_attributes = new HashMap<>();
        m_parents = new HashSet<>();
    }

    public String getType(){
        return m_type;
    }

    public void addParent(Long parentId){
        m_parents.add(parentId);
    }

    public Set<Long> getParents(){
        // Returns the live set, so callers can change parents; getChildren and getAttributes
        // return read-only views.
        return m_parents;
    }

    public void addChild(AddAssetElementRequest request){
        // No equals or hashCode here, so the set drops only a repeat of the same instance.
        m_childrenRequests.add(request);
    }

    public void addAttribute(AttributeData attribute){
        // Keyed by name, so a second attribute with the same name replaces the first; a null
        // argument throws NullPointerException.
        m_attributes.put(attribute.getName(), attribute);
    }

    public Collection<AttributeData> getAttributes(){
        return Collections.unmodifiableCollection(m_attributes.values());
    }

    public Map<String, AttributeData> getAttributeMap() {
        return m_attributes;
    }

    public Set<AddAssetElementRequest> getChildren(){
        return Collections.unmodifiableSet(m_childrenRequests);
    }
}
