/*
 * Mutable request for creating an asset: type and asset name are required, state starts ACTIVE,
 * and attributes and element requests gather in hash sets exposed as read-only views. Equality and
 * hash code cover all six fields.
 */
package com.belbeno.asset.service;

import com.belbeno.entity.model.EntityState;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Request object for create a new asset.
 *
 */
public class CreateAssetRequest {

    private String m_typeName;
    private String m_name;
    private EntityState m_state;
    private Date m_timestampOverride;
    private Set<AttributeData> m_attributes;
    private Set<AddAssetElementRequest> m_assetElementRequests;

    public CreateAssetRequest(String typeName, String assetName){
        m_typeName = Objects.requireNonNull(typeName, "Type name cannot be null.");
        m_name = Objects.requireNonNull(assetName, "Asset name cannot be null.");
        m_state = EntityState.ACTIVE;
        m_attributes = new HashSet<>();
        m_assetElementRequests = new HashSet<>();
    }

    public String getTypeName(){
        return m_typeName;
    }

    public String getName(){
        return m_name;
    }

    /**
     * A null argument resets the state to ACTIVE instead of keeping the previous value.
     */
    public void setEntityState(EntityState state){
        // Do not allow set state of null
        m_state = (state != null)? state : EntityState.ACTIVE;
    }

    public EntityState getEntityState(){
        return m_state;
    }

    public void addAttribute(AttributeData attribute){
        m_attributes.add(attribute);
    }

    public Set<AttributeData> getAttributes(){
        return Collections.unmodifiableSet(m_attributes);
    }

    public void addAssetElementRequest(AddAssetElementRequest request){
        m_assetElementRequests.add(request);
    }

    public Set<AddAssetElementRequest> getAssetElementRequests(){
        return Collections.unmodifiableSet(m_assetElementRequests);
    }

    public void setTimestampOverride(Date date){
        // Copies the date so later changes to the caller's Date leave the request unchanged; a
        // null date throws NullPointerException from getTime.
        m_timestampOverride =  new Date(date.getTime());
    }

    public Date getTimestampOverride(){
        // Null until setTimestampOverride is called.
        return m_timestampOverride;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // Requires an exact class match, so a subclass instance never equals a plain
        // CreateAssetRequest.
        if (obj.getClass() != getClass()) {
            return false;
        }
        CreateAssetRequest rhs = (CreateAssetRequest) obj;

        // Set fields compare by member equals; AttributeData and AddAssetElementRequest define
        // none, so equal sets need the same instances.
        return new EqualsBuilder()
                .append(m_typeName, rhs.m_typeName)
                .append(m_name, rhs.m_name)
                .append(m_state, rhs.m_state)
                .append(m_timestampOverride, rhs.m_timestampOverride)
                .append(m_attributes, rhs.m_attributes)
                .append(m_assetElementRequests, rhs.m_assetElementRequests)
                .isEquals();
    }


    @Override
    public int hashCode() {
        // Uses the same fields as equals; state, timestamp and both sets can change, so mutating a
        // request held in a hash collection changes its hash.
        return new HashCodeBuilder()
                .append(m_typeName)
                .append(m_name)
                .append(m_state)
                .append(m_timestampOverride)
                .append(m_attributes)
                .append(m_assetElementRequests)
                .toHashCode();
    }
}
