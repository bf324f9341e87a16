package com.belbeno.asset.integration;

import com.belbeno.asset.spi.ITenantIdentifierResolver;

import java.util.Objects;

/**
 * This is a simple static resolver that always resolves the same tenant identifier.
 */
public class StaticTenantIdentifierResolver implements ITenantIdentifierResolver {

    private String m_identifier;

    /**
     *
     * @param identifier The tenant identifier to return.
     */
    public StaticTenantIdentifierResolver(String identifier) {
        // Rejecting null here means resolveCurrentTenantIdentifier never returns null; a null
        // identifier fails construction with NullPointerException.
        m_identifier = Objects.requireNonNull(identifier, "The identifier must not be null");
    }

    @Override
    public String resolveCurrentTenantIdentifier() {
        return m_identifier;
    }
}
