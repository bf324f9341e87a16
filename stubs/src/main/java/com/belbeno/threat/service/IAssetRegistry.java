// Stand-in for the threat module of the host program: the Windows assets known to the threat module.
package com.belbeno.threat.service;

import com.belbeno.threat.service.asset.IWindowsDesktop;

import java.util.UUID;

public interface IAssetRegistry
{
	/**
	 * @return the Windows asset, or null when the asset is not a Windows asset
	 */
	IWindowsDesktop getWindowsDesktopAsset(UUID assetID);
}
