package com.belbeno.asset.model;

/**
 * Collection of names for default asset types.
 */
public enum AssetTypeName {
    COMPUTER;

    /**
     * Returns the constant's own name, so renaming a constant changes the type name.
     */
    public String getName() {
        return name();
    }
}
