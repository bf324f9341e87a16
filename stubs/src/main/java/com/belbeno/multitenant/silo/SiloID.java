// Stand-in for the host program's multitenant library: the id of a tenant's silo.
package com.belbeno.multitenant.silo;

public final class SiloID
{
	public static final SiloID DEFAULT_SILO_ID = new SiloID();
}
