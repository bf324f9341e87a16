package com.belbeno.asset.event;

/**
 * Listeners are registered and removed through IAssetService.addDataOriginListener and
 * removeDataOriginListener.
 */
public interface IDataOriginListener {

    /**
     * Invoked when a data origin has completed.
     *
     * @param event the data origin event
     */
    void originCompleted(DataOriginEvent event);
}
