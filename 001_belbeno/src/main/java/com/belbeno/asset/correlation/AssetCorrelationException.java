/*
 * Checked exception carrying a message and an underlying cause; IAssetCorrelator.correlate
 * declares it.
 */
package com.belbeno.asset.correlation;

public class AssetCorrelationException extends Exception {
    public AssetCorrelationException(String message, Exception cause) {
        super(message, cause);
    }
}
