package com.belbeno.asset.spi;

import java.util.UUID;

import org.springframework.integration.annotation.Header;

/**
 * This is the gateway that external modules can use to fire events to the asset-core.
 */
public interface IAssetLifecycleEventGateway {

	/**
	 * Executes the assetMerged(sourceAssetUUID, targetAssetUUID) operation on asset-core, as an event.
	 *
	 * @param sourceAssetID the asset merged from, sent as a message header
	 * @param targetAssetID the asset merged into
	 */
	void assetMerged(@Header("source-asset-uuid") UUID sourceAssetID, UUID targetAssetID);
}
