package com.belbeno.asset.correlation;

import com.belbeno.entity.model.IDataOriginSession;

/**
 * Implementations correlate the elements of one data origin session and report failures through
 * AssetCorrelationException.
 */
public interface IAssetCorrelator {
    /**
     * Correlate the provided data origin session.
     *
     * @param session the data origin session to correlate
     * @throws AssetCorrelationException is thrown if unable to correlate elements for the provided session.
     */
    void correlate(IDataOriginSession session) throws AssetCorrelationException;
}
