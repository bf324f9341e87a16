/*
 * Checks the per-password use counts kept by PasswordHashServiceImpl and the set of other assets
 * that each password change affects.
 */
package com.belbeno.asset.assessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;

public class PasswordHashServiceImplTest
{
	private final PasswordHashServiceImpl m_service = new PasswordHashServiceImpl();
	private final UUID m_a = UUID.randomUUID();
	private final UUID m_b = UUID.randomUUID();

	@Test
	public void sharedPasswordsAreCountedAndReported()
	{
		// A holds x and y alone, so no other asset is affected. B then takes x, which A holds, so
		// A is reported and x counts 2.
		assertTrue(m_service.setPassword(m_a, new String[] { "x", "y" }).isEmpty());
		assertEquals(Collections.singleton(m_a), m_service.setPassword(m_b, new String[] { "x" }));

		Map<String, Integer> counts = m_service.getPasswordHash();
		assertEquals(Integer.valueOf(2), counts.get("x"));
		assertEquals(Integer.valueOf(1), counts.get("y"));

		// A's change away from "x" affects B, which still holds it.
		assertEquals(Collections.singleton(m_b), m_service.setPassword(m_a, new String[] { "z" }));
		counts = m_service.getPasswordHash();
		assertEquals(Integer.valueOf(1), counts.get("x"));
		// y leaves the map once its count reaches zero, rather than staying at 0.
		assertFalse(counts.containsKey("y"));
	}

	@Test
	public void removingAnAssetDropsItsPasswords()
	{
		m_service.setPassword(m_a, new String[] { "x" });
		m_service.setPassword(m_b, new String[] { "x" });
		Map<String, Integer> before = m_service.getPasswordHash();

		// Null passwords remove the asset's passwords. B is reported as the other holder of x, and
		// B's own removal then affects no one.
		assertEquals(Collections.singleton(m_b), m_service.setPassword(m_a, null));
		assertEquals(Collections.emptySet(), m_service.setPassword(m_b, null));
		assertTrue(m_service.getPasswordHash().isEmpty());
		// The map taken earlier still shows 2, so getPasswordHash returned a copy.
		assertEquals(Integer.valueOf(2), before.get("x"));
	}

	@Test(expected = NullPointerException.class)
	public void assetIdIsRequired()
	{
		m_service.setPassword(null, new String[] { "x" });
	}
}
