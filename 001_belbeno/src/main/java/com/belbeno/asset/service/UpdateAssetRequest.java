package com.belbeno.asset.service;

import com.belbeno.entity.model.EntityState;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

/**
 * A UpdateAssetRequest encompasses a single request to update an asset. The asset ID must be specified, but
 * everything else is optional. Users can use this class to add/update attributes and add/update/remove elements.
 */
public class UpdateAssetRequest {

	private UUID m_assetId;
	private EntityState m_state;
	private String m_name;
	private boolean m_incrementVersion;
	private Date m_timestampOverride;
	private Set<AttributeData> m_updatedAttributes;
	private Set<AddAssetElementRequest> m_addAssetElementRequests;
	private Set<UpdateAssetElementRequest> m_updateAssetElementRequests;
	private Set<Long> m_removeAssetElementIds;

	/**
	 * Constructs a new UpdateAssetRequest for an asset ID.
	 */
	public UpdateAssetRequest(UUID assetId) {
		// The asset ID is the only required field; a null ID throws NullPointerException here with
		// this message.
		m_assetId = Objects.requireNonNull(assetId, "assetID cannot be null.");
		// All four collections start empty and are never null, so the getters return empty sets
		// rather than null. HashSet drops duplicates as judged by the element type's equals and
		// hashCode.
		m_updatedAttributes = new HashSet<AttributeData>();
		m_addAssetElementRequests = new HashSet<AddAssetElementRequest>();
		m_updateAssetElementRequests = new HashSet<UpdateAssetElementRequest>();
		m_removeAssetElementIds = new HashSet<Long>();
	}

	/**
	 * Returns the asset id
	 */
	public UUID getAssetId() {
		return m_assetId;
	}

	/**
	 * Sets the new state of the asset.
	 */
	public void setEntityState(EntityState state) {
		m_state = state;
	}

	/**
	 * Returns the new state of the asset.
	 */
	public EntityState getEntityState() {
		return m_state;
	}

	/**
	 * Sets the name of the asset.
	 */
	public void setName(String name) {
		m_name = name;
	}

	/**
	 * Returns the new name for the asset.
	 */
	public String getName() {
		return m_name;
	}

	/**
	 * Sets whether the change should increment the version number
	 */
	public void setIncrementVersion(boolean incrementVersion) {
		m_incrementVersion = incrementVersion;
	}

	/**
	 * Returns true if the change should increment version, false otherwise
	 */
	public boolean isIncrementVersion() {
		return m_incrementVersion;
	}

	/**
	 * Overrides the last known timestamp for the asset.
	 */
	public void setTimestampOverride(Date date) {
		// The Date is copied so later changes to the caller's Date don't alter this request. A
		// null date throws NullPointerException, so once an override is set it can't be cleared.
		m_timestampOverride = new Date(date.getTime());
	}

	/**
	 * Returns the last timestamp override.
	 */
	public Date getTimestampOverride() {
		// Null means no override was ever set.
		if (m_timestampOverride == null) {
			return null;
		}
		// A copy is returned so callers can't mutate the stored Date.
		return new Date(m_timestampOverride.getTime());
	}

	/**
	 * Adds an attribute to update
	 */
	public void addAttribute(AttributeData attribute) {
		m_updatedAttributes.add(attribute);
	}

	/**
	 * Returns the set of attributes to update
	 */
	public Set<AttributeData> getAttributes() {
		// This is a read-only view, not a snapshot; later addAttribute calls show through it.
		return Collections.unmodifiableSet(m_updatedAttributes);
	}

	/**
	 * Adds a new element to the asset
	 */
	public void addAssetElementRequest(AddAssetElementRequest request) {
		m_addAssetElementRequests.add(request);
	}

	/**
	 * Returns all new elements to be added to the asset
	 */
	public Set<AddAssetElementRequest> getAddAssetElementRequests() {
		return Collections.unmodifiableSet(m_addAssetElementRequests);
	}

	/**
	 * Adds a request to update an elements attributes and or member entities
	 */
	public void addUpdateAssetElementRequest(UpdateAssetElementRequest request) {
		m_updateAssetElementRequests.add(request);
	}

	/**
	 * Returns the set of elements to update for the asset.
	 */
	public Set<UpdateAssetElementRequest> getUpdateAssetElementRequests() {
		return Collections.unmodifiableSet(m_updateAssetElementRequests);
	}

	/**
	 * Adds an element ID to remove to the request
	 */
	public void addRemoveAssetElementId(Long id) {
		m_removeAssetElementIds.add(id);
	}

	/**
	 * Returns the set of ids to remove
	 */
	public Set<Long> getRemoveAssetElementIds() {
		return Collections.unmodifiableSet(m_removeAssetElementIds);
	}

}
