// Stand-in for the threat module of the host program: the Windows assets, with the password hashes that the host
// found on them.
package com.belbeno.threat.service;

import com.belbeno.threat.service.asset.IWindowsDesktop;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class InMemoryAssetRegistry implements IAssetRegistry
{
	private final IAssetSummaryService m_summaryService;
	private final Map<UUID, String[]> m_passwords = new ConcurrentHashMap<UUID, String[]>();

	public InMemoryAssetRegistry(IAssetSummaryService summaryService)
	{
		m_summaryService = summaryService;
	}

	public void setPasswords(UUID assetID, String... passwords)
	{
		m_passwords.put(assetID, passwords);
	}

	@Override
	public IWindowsDesktop getWindowsDesktopAsset(final UUID assetID)
	{
		if (!m_summaryService.findAllWindowsAssetIDs().contains(assetID))
		{
			return null;
		}
		return new IWindowsDesktop()
		{
			@Override
			public UUID getUUID()
			{
				return assetID;
			}

			@Override
			public String[] getPasswords()
			{
				String[] passwords = m_passwords.get(assetID);
				return passwords == null ? new String[0] : passwords;
			}
		};
	}
}
