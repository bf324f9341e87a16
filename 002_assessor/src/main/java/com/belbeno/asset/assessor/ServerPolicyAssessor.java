package com.belbeno.asset.assessor;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.belbeno.asset.model.IAssetElement;
import com.belbeno.entity.model.IVersionedAttribute;
import com.belbeno.threat.model.ConfigurationStates;
import com.belbeno.threat.service.AssessmentClosedException;
import com.belbeno.threat.service.UpdatableAssessmentContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turns one asset's rule results into findings. A rule maps to a finding when its name contains a
 * key from policy.json.
 */
public final class ServerPolicyAssessor
{
    private Map<String, String> m_policyToFindingMap;
    /**
     * Keyed by finding name. Only key membership is read; the sets of policy names are never
     * consulted.
     */
    private Map<String, Set<String>> m_combinePassGroups;

    public ServerPolicyAssessor()
    {
        initializeFindingsMap();
    }

    /**
     * Process every rule result for an asset in an assessment
     *
     * @param assessment - the assessment we are processing
     * @param ctx - the assessment context
     * @param ruleElements - the rule results we want to process
     */
    public void assessServerPolicy(
                      UUID assessment,
                      UpdatableAssessmentContext ctx,
                      Set<IAssetElement> ruleElements)
    {
        Set<String> rulesSeen = new HashSet<>();
        Set<String> findingsSeen = new HashSet<>();
        Set<String> passGroupPassFindingsSeen = new HashSet<>();
        Set<String> passGroupFailFindingsSeen = new HashSet<>();

        for(IAssetElement element : ruleElements)
        {
            // Parse and cache some attributes
            Map<String, IVersionedAttribute> attributes =
                    element.getAssetElementAttributesLatest();
            // Rule identity and result are required
            IVersionedAttribute ruleId = attributes.get("ruleID");
            if (ruleId == null)
            {
                ms_logger.error("Received a RULE_RESULT with no ruleID attribute");
                continue;
            }

            String rule = (String) ruleId.getValue();

            if (rule == null)
            {
                ms_logger.error("Received a ruleID with a value of null");
                continue;
            }

            if (rulesSeen.contains(rule))
            {
                ms_logger.error("Received two results for the same rule. Asset id = " +
                        element.getBaseEntityId() + " rule " + rule);

                continue;
            }

            // The rule is recorded before its value is checked, so a later result for the same
            // rule is still skipped when this one turns out to have no usable value.
            rulesSeen.add(rule);

            IVersionedAttribute value = attributes.get("value");
            if (value == null)
            {
                ms_logger.error("Received a RULE_RESULT with no value attribute");
                continue;
            }

            String result = (String) value.getValue();
            if (result == null)
            {
                ms_logger.error("Received a RULE_RESULT with a null value attribute");
                continue;
            }

            // Find the mapping of rule to finding
            String finding = getFindingName(rule);
            // Rules that match no key in policy.json are dropped without a log entry.
            if (finding == null)
            {
                continue;
            }

            // Remember that this finding received a result
            findingsSeen.add(finding);

            // Map the rule result to a configuration state
            ConfigurationStates state = resultToState(result);
            // Try to load the rule title for details
            IVersionedAttribute titleAttribute = attributes.get("title");
            String title;
            if (titleAttribute == null)
            {
                title = rule;
                ms_logger.warn("No rule title for asset " + element.getBaseAssetUuid() +
                               " rule " + rule);
            }
            else
            {
                title = (String) titleAttribute.getValue();
            }

            // Check to see if we need to combine PASS groups
            if (m_combinePassGroups.containsKey(finding) && state == ConfigurationStates.TRUE)
            {
                passGroupPassFindingsSeen.add(finding);
                continue;
            }

            // Save the rule result to a finding
            Map<String, Object> map = new HashMap<>();
            map.put("title", title);
            map.put("result", result);

            try
            {
                ctx.save(assessment, finding, state, map);
            }
            catch (AssessmentClosedException e)
            {
                ms_logger.error("Tried to write a closed assessment. Something went very wrong.");
                // Returning here also skips the remaining rules, the NOT_APPLICABLE pass and the
                // pass-group saves.
                return;
            }

            if (m_combinePassGroups.containsKey(finding) &&
                state != ConfigurationStates.TRUE)
            {
                // Any non-TRUE state counts as a fail here, including UNKNOWN and NOT_APPLICABLE.
                // Such a state keeps the group's finding from being set to TRUE after the loop.
                passGroupFailFindingsSeen.add(finding);
            }
        }

        // Now we have to set all the results that we never got
        Set<String> rulesNotSeen = new HashSet<>(m_policyToFindingMap.keySet());
        // The keys are policy substrings while rulesSeen holds full rule names, so this only drops
        // exact matches. The findingsSeen check below is what skips findings that already got a
        // result.
        rulesNotSeen.removeAll(rulesSeen);

        String title = "No results available";
        String result = "";
        Map<String, Object> map = new HashMap<>();
        map.put("title", title);
        map.put("result", result);

        for(String ruleNotSeen : rulesNotSeen)
        {
            // A key always contains itself, so this never returns null.
            String finding = getFindingName(ruleNotSeen);

            if (findingsSeen.contains(finding))
            {
                continue;
            }

            // Several keys can share one finding; this caps it at a single NOT_APPLICABLE save.
            findingsSeen.add(finding);

            try
            {
                ctx.save(assessment, finding, ConfigurationStates.NOT_APPLICABLE, map);
            }
            catch (AssessmentClosedException e)
            {
                ms_logger.error("Tried to write a closed assessment. Something went very wrong.");
                return;
            }
        }

        // Now we have to generate results for pass groups whose reported rules all passed

        // Remove pass group findings that had a failing rule
        passGroupPassFindingsSeen.removeAll(passGroupFailFindingsSeen);

        title = "All tests succeeded";
        result = "";
        // The map from the NOT_APPLICABLE pass is reused with new values.
        map.put("title", title);
        map.put("result", result);

        for(String passFinding : passGroupPassFindingsSeen)
        {
            try
            {
                ctx.save(assessment, passFinding, ConfigurationStates.TRUE, map);
            }
            catch (AssessmentClosedException e)
            {
                ms_logger.error("Tried to write a closed assessment. Something went very wrong.");
                return;
            }
        }
    }

    /**
     * Map the rule status to a configuration state
     */
    private ConfigurationStates resultToState(String result)
    {
        // result is never null here, because callers filter it first. Matching is case-sensitive,
        // so "pass" goes to the default branch.
        switch (result)
        {
            case "PASS":
            case "FIXED":
                return ConfigurationStates.TRUE;
            case "FAIL":
                return ConfigurationStates.FALSE;
            case "UNKNOWN":
            case "ERROR":
            case "INFORMATIONAL":
                return ConfigurationStates.UNKNOWN;
            case "NOT_APPLICABLE":
            case "NOT_CHECKED":
            case "NOT_SELECTED":
                return ConfigurationStates.NOT_APPLICABLE;
            default:
                ms_logger.error("Cannot map " + result + " to a configuration state");
                return ConfigurationStates.UNKNOWN;
        }
    }

    /**
     * Searches for X in policy.json.  If rule name Y contains X, then the result we set
     * will be for finding R.
     */
    private String getFindingName(String policyName)
    {
        // A rule can contain several keys. The first match in HashMap iteration order wins, and
        // that order is not specified.
        for (Map.Entry<String, String> policyEntry : m_policyToFindingMap.entrySet())
        {
            // If the key is contained in the rule then the relevant rule is found
            String policy = policyEntry.getKey();
            if (policyName.contains(policy))
            {
                return policyEntry.getValue();
            }
        }

        return null;
    }

    /**
     * Helper method to read the rule name to finding name mappings from policy.json
     */
    private void initializeFindingsMap()
    {
        m_policyToFindingMap = new HashMap<>();
        m_combinePassGroups = new HashMap<>();

        // Read in mapping rule names -> finding names
        InputStream stream = this.getClass().getResourceAsStream("/com/belbeno/asset/assessor/policy.json");
        ObjectMapper mapper = new ObjectMapper();
        List<PolicyFindingMapping> mappings = null;
        try
        {
            mappings = mapper.readValue(stream, new TypeReference<ArrayList<PolicyFindingMapping>>(){});
        }
        catch (IOException e)
        {
            // On a read failure both maps stay empty, so every rule is dropped and nothing is
            // saved.
            ms_logger.error("Could not read in mappings of rule names to finding names");
        }

        if (mappings != null)
        {
            // Populate the policy to finding map
            for (PolicyFindingMapping mapping : mappings)
            {
                String policyName = mapping.getPolicyName();
                String findingName = mapping.getFindingName();
                m_policyToFindingMap.put(policyName, findingName);

                // Populate the pass setting
                if (mapping.getCombinePasses())
                {
                    // Get the existing set, if it is non-existent then that is fine
                    Set<String> group = m_combinePassGroups.get(findingName);
                    if (group == null)
                    {
                        group = new HashSet<>();
                    }

                    group.add(policyName);
                    // The put is needed because a new set is not yet in the map.
                    m_combinePassGroups.put(findingName, group);
                }
            }
        }
    }

    /**
     * A single entry read from policy.json
     */
    private static class PolicyFindingMapping
    {

        public void setPolicyName(String policyName)
        {
            this.policyName = policyName;
        }

        public void setFindingName(String findingName)
        {
            this.findingName = findingName;
        }

        public void setCombinePasses(boolean combinePasses)
        {
            this.combinePasses = combinePasses;
        }

        public String getPolicyName()
        {
            return policyName;
        }

        public String getFindingName()
        {
            return findingName;
        }

        public boolean getCombinePasses()
        {
            return combinePasses;
        }

        private String policyName;
        private String findingName;
        /**
         * Entries without combinePasses in the JSON are not grouped.
         */
        private boolean combinePasses = false;
    }

    private static final Logger ms_logger = LoggerFactory.getLogger(
            "com.belbeno.asset.assessor");
}
