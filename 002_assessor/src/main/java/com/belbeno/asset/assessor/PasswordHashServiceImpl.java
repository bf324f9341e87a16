/*
 * Keeps an in-memory index of each Windows asset's passwords and reports which other assets share
 * them. Three maps are kept in step under the m_currPwsByUUID monitor: password arrays by asset,
 * holder assets by password, and a usage count per password. setPassword replaces or removes one
 * asset's entry and returns the other assets that held any old or new password. getPasswordHash
 * returns a copy of the counts for rule evaluation. initializeMap rebuilds everything from the
 * asset registry.
 */
package com.belbeno.asset.assessor;

import com.belbeno.threat.service.IAssetRegistry;
import com.belbeno.threat.service.IAssetSummaryService;
import com.belbeno.threat.service.asset.IWindowsDesktop;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * This class exposes a locally stored password map (which is used by the assessor) and handles
 * all adds/deletes to and from it. Additionally, it notifies us if a password change on one asset
 * impacts another asset.
 *
 */
@Service
public class PasswordHashServiceImpl implements IPasswordHashService
{
	@Override
	public void initializeMap()
	{
		// Only the clearing happens in this block; the rebuild below takes the lock again for each
		// asset through setPassword.
		synchronized (m_currPwsByUUID)
		{
			m_currPwsByUUID.clear();
			m_currUUIDsByPw.clear();
			m_pwCounts.clear();
		}

		Collection<UUID> uuids = m_assetSummaryService.findAllWindowsAssetIDs();

		for (UUID assetID : uuids)
		{
			IWindowsDesktop winAsset = m_assetRegistry.getWindowsDesktopAsset(assetID);

			if (winAsset != null)
			{
				setPassword(assetID, winAsset.getPasswords());
			}
		}
	}

	/**
	 * Null userPasswords removes the asset. Example: A and B both hold ["x"]; setPassword(A,
	 * ["y"]) drops A from the holders of "x", reports B, lowers the count of "x" from 2 to 1, and
	 * creates "y" with holders {A} and count 1, returning {B}.
	 */
	@Override
	public Set<UUID> setPassword(UUID assetID, String[] userPasswords)
	{
		Objects.requireNonNull(assetID, "Asset ID cannot be null.");

		Set<UUID> affectedAssets = null;

		synchronized (m_currPwsByUUID)
		{
			String[] oldOnes;

			if (userPasswords != null)
			{
				oldOnes = m_currPwsByUUID.put(assetID, userPasswords);
			}
			else
			{
				oldOnes = m_currPwsByUUID.remove(assetID);
			}

			if (oldOnes != null)
			{
				// Every old password is unwound: A is taken out of its holders set, and the set is
				// removed once empty. The assets still holding it are reported as affected.
				for (String pass : oldOnes)
				{
					Set<UUID> holders = m_currUUIDsByPw.get(pass);

					if (holders != null)
					{
						holders.remove(assetID);

						if (holders.isEmpty())
						{
							m_currUUIDsByPw.remove(pass);
						}

						if (holders.size() > 0)
						{
							if (affectedAssets == null)
							{
								affectedAssets = new HashSet<UUID>(holders.size());
							}

							affectedAssets.addAll(holders);
						}
					}

					// Counts go up once per array entry, so a password repeated within one array
					// is counted, and later uncounted, once for each occurrence.
					Integer pwCount = m_pwCounts.get(pass);

					if (pwCount == 1)
					{
						m_pwCounts.remove(pass);
					}
					else
					{
						pwCount--;
						m_pwCounts.put(pass, pwCount);
					}
				}
			}

			if (userPasswords != null)
			{
				for (String pass : userPasswords)
				{
					// An existing holders set means other assets already use this password, so
					// they are reported before this asset is added.
					Set<UUID> holders = m_currUUIDsByPw.get(pass);

					if (holders == null)
					{
						holders = new HashSet<UUID>();
						m_currUUIDsByPw.put(pass, holders);
					}
					else
					{
						if (affectedAssets == null)
						{
							affectedAssets = new HashSet<UUID>(holders.size());
						}

						affectedAssets.addAll(holders);
					}

					holders.add(assetID);

					Integer currCount = m_pwCounts.get(pass);

					if (currCount == null)
					{
						currCount = 1;
					}
					else
					{
						currCount++;
					}

					m_pwCounts.put(pass, currCount);
				}
			}
		}

		// When no other asset shares an old or new password, an empty set is returned instead of
		// null.
		return affectedAssets != null ? affectedAssets : Collections.emptySet();
	}

	@Override
	public Map<String, Integer> getPasswordHash()
	{
		synchronized (m_currPwsByUUID)
		{
			// A shallow copy taken under the lock, giving callers a snapshot of the counts that
			// later setPassword calls won't change.
			return (Map<String, Integer>) m_pwCounts.clone();
		}
	}

	// Hold on to a copy of the password map we're using to figure out what changed
	private final Map<UUID, String[]> m_currPwsByUUID = new HashMap<UUID, String[]>();
	/**
	 * For each password, the assets currently holding it; an entry is dropped once its set is
	 * empty.
	 */
	private final Map<String, Set<UUID>> m_currUUIDsByPw = new HashMap<String, Set<UUID>>();
	/**
	 * For each password, how many times it appears across all stored arrays; an entry is dropped
	 * when its count reaches zero.
	 */
	private final HashMap<String, Integer> m_pwCounts = new HashMap<String, Integer>();
	private static Logger ms_logger = LoggerFactory.getLogger(PasswordHashServiceImpl.class);
	@Autowired
	private IAssetSummaryService m_assetSummaryService;
	@Autowired
	private IAssetRegistry m_assetRegistry;
}
