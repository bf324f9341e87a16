/*
 * Checks ServerPolicyAssessor, which turns RULE_RESULT elements into findings. Each known rule ID
 * maps to a finding key, and the result value sets the finding's state. The tests also cover
 * results that are missing, unmapped or repeated.
 */
package com.belbeno.asset.assessor;

import static com.belbeno.asset.assessor.Assets.element;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belbeno.asset.core.InMemoryAssetService;
import com.belbeno.asset.model.IAssetElement;
import com.belbeno.asset.service.AddAssetElementRequest;
import com.belbeno.asset.service.CreateAssetRequest;
import com.belbeno.threat.model.ConfigurationStates;
import com.belbeno.threat.service.AssessmentContext.Finding;
import com.belbeno.threat.service.AssessmentService;
import com.belbeno.threat.service.UpdatableAssessmentContext;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.Test;

public class ServerPolicyAssessorTest
{
	private final InMemoryAssetService m_assets = new InMemoryAssetService();
	private final UpdatableAssessmentContext m_context = new AssessmentService().createNew();
	/**
	 * Findings are filed under this random ID rather than under the created assets, because the
	 * assessor is given the server ID directly.
	 */
	private final UUID m_server = UUID.randomUUID();

	@Test
	public void ruleResultsBecomeFindings() throws Exception
	{
		Map<String, Finding> findings = assess(
				element("RULE_RESULT", "ruleID", "win_firewall_enabled", "value", "FAIL", "title", "Firewall on"),
				element("RULE_RESULT", "ruleID", "win_audit_logon_events", "value", "ERROR"),
				element("RULE_RESULT", "ruleID", "win_password_minimum_length", "value", "PASS", "title", "Length"),
				element("RULE_RESULT", "ruleID", "win_password_history", "value", "FIXED"));

		// FAIL gives FALSE and keeps the element's title and raw result.
		assertEquals(ConfigurationStates.FALSE, findings.get("HOST_FIREWALL").getState());
		assertEquals("Firewall on", findings.get("HOST_FIREWALL").getDetails().get("title"));
		assertEquals("FAIL", findings.get("HOST_FIREWALL").getDetails().get("result"));
		// ERROR gives UNKNOWN, and with no title the rule ID stands in for it.
		assertEquals(ConfigurationStates.UNKNOWN, findings.get("AUDIT_POLICY").getState());
		assertEquals("win_audit_logon_events", findings.get("AUDIT_POLICY").getDetails().get("title"));
		// The two password rules form one group. PASS and FIXED both count as passing, so the
		// group is TRUE with a summary title.
		assertEquals(ConfigurationStates.TRUE, findings.get("PASSWORD_POLICY").getState());
		assertEquals("All tests succeeded", findings.get("PASSWORD_POLICY").getDetails().get("title"));
	}

	@Test
	public void oneFailingRuleFailsItsPassGroup() throws Exception
	{
		Map<String, Finding> findings = assess(
				element("RULE_RESULT", "ruleID", "win_password_minimum_length", "value", "PASS"),
				element("RULE_RESULT", "ruleID", "win_password_history", "value", "FAIL", "title", "History"));

		// A single FAIL in the group makes it FALSE and gives it the failing rule's title.
		assertEquals(ConfigurationStates.FALSE, findings.get("PASSWORD_POLICY").getState());
		assertEquals("History", findings.get("PASSWORD_POLICY").getDetails().get("title"));
	}

	@Test
	public void findingsWithNoUsableResultAreNotApplicable() throws Exception
	{
		Map<String, Finding> findings = assess(
				element("RULE_RESULT", "value", "FAIL"),
				element("RULE_RESULT", "ruleID", "win_audit_logon_events"),
				element("RULE_RESULT", "ruleID", "unmapped_rule", "value", "FAIL"));

		// A result with no rule ID, one with no value and one with an unmapped rule each give a
		// finding, and all three are NOT_APPLICABLE.
		assertEquals(3, findings.size());
		for (Finding finding : findings.values())
		{
			assertEquals(ConfigurationStates.NOT_APPLICABLE, finding.getState());
			assertEquals("No results available", finding.getDetails().get("title"));
		}
	}

	@Test
	public void aRuleSeenTwiceKeepsItsFirstResult() throws Exception
	{
		// For a rule seen twice only the first result counts, so PASS followed by FAIL stays TRUE.
		assertEquals(ConfigurationStates.TRUE, assess(
				element("RULE_RESULT", "ruleID", "win_firewall_enabled", "value", "PASS"),
				element("RULE_RESULT", "ruleID", "win_firewall_enabled", "value", "FAIL")).get("HOST_FIREWALL").getState());

		// A first result without a value still makes the second one a repeat.
		assertEquals(ConfigurationStates.NOT_APPLICABLE, assess(new AssessmentService().createNew(),
				element("RULE_RESULT", "ruleID", "win_audit_logon_events"),
				element("RULE_RESULT", "ruleID", "win_audit_logon_events", "value", "PASS")).get("AUDIT_POLICY").getState());
	}

	@Test
	public void aClosedAssessmentTakesNoFindings() throws Exception
	{
		// Once the context is closed, assessing adds nothing, so the server has no findings.
		m_context.close();
		assertTrue(assess(element("RULE_RESULT", "ruleID", "win_firewall_enabled", "value", "PASS")).isEmpty());
	}

	private Map<String, Finding> assess(AddAssetElementRequest... ruleResults) throws Exception
	{
		return assess(m_context, ruleResults);
	}

	/**
	 * Creates one asset per rule result and runs the assessor over all their elements for the
	 * server ID. It then saves the findings and returns them by finding key.
	 */
	private Map<String, Finding> assess(UpdatableAssessmentContext context, AddAssetElementRequest... ruleResults)
	throws Exception
	{
		// One asset each, so the elements keep the order given.
		Set<IAssetElement> elements = new LinkedHashSet<IAssetElement>();
		for (AddAssetElementRequest ruleResult : ruleResults)
		{
			CreateAssetRequest request = new CreateAssetRequest("COMPUTER", "server");
			request.addAssetElementRequest(ruleResult);
			// createAsset returns the new ID, and findAsset loads the asset whose elements are
			// collected.
			elements.addAll(m_assets.findAsset(m_assets.createAsset(request)).getElements());
		}
		new ServerPolicyAssessor().assessServerPolicy(m_server, context, elements);
		context.saveFindingsToDatabase();
		return context.findFindings(m_server);
	}
}
