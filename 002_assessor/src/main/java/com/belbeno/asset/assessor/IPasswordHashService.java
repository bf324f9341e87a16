/*
 * Keeps a use count per password across assets. Setting an asset's passwords reports the other
 * assets whose shared passwords it touched, and the counts can be read as a copy.
 */
package com.belbeno.asset.assessor;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Tracks the passwords of the assets and how many times each one is used.
 */
public interface IPasswordHashService
{
	void initializeMap();

	/**
	 * @return the other assets that shared an old or new password of this asset
	 */
	Set<UUID> setPassword(UUID assetID, String[] userPasswords);

	/**
	 * @return a copy of the count of each password
	 */
	Map<String, Integer> getPasswordHash();
}
