/*
 * Checked exception that carries only a message, raised when an asset operation fails.
 */
package com.belbeno.asset.service;

/**
 * Thrown by the asset services when an asset operation fails.
 */
public class AssetServiceException extends Exception {
    public AssetServiceException(String message) {
        super(message);
    }
}
