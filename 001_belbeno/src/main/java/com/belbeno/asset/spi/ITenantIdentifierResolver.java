package com.belbeno.asset.spi;

/**
 * This is a generic interface used to get a tenant identifier based on the current context.
 */
public interface ITenantIdentifierResolver {

	/**
	 * Returns an identifier representing the current tenant
	 *
	 * @return the current tenant identifier
	 */
	String resolveCurrentTenantIdentifier();

}
