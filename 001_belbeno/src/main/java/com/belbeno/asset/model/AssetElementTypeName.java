package com.belbeno.asset.model;

/**
 * Collection of names for default element types.
 */
public enum AssetElementTypeName {
    OS,
    AV_SOFTWARE,
    SITE_DATA,
    NAME,
    OWNER;

    /**
     * Returns the constant's own name, so renaming a constant changes the type name.
     */
    public String getName() {
        return name();
    }
}
