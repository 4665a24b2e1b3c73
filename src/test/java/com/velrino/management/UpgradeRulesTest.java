/*
 * Runs the upgrade rules end to end through UpgradeExample.upgrade on small JSON databases and
 * checks the resulting objects and the answers the rules give. Each database is written with
 * single quotes and converted before parsing. upgrade returns the "objects" node, changed in
 * place, and every rule application adds one line to the actions list, which ends with the rule's
 * answer. Tests that count or compare those lines depend on the instance-per-test lifecycle JUnit
 * uses by default, which gives each test a new empty list.
 */
package com.velrino.management;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.velrino.infrastructure.jackson_context.JacksonContext;
import com.velrino.management.is.exceptions.CpmGeneralException;
import com.velrino.management.upgrade.UpgradeExample;
import com.velrino.management.upgrade.objects.CpUpgradeVersion;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Runs the rules as UpgradeExample joins them to the stand-ins; every hidden literal of the rules is "". */
class UpgradeRulesTest {

    /**
     * Spliced into an object's JSON so that the rules for this type pick that object.
     */
    private static final String TRIGGERS = "'type':'CpmiEpOrgpTriggersAndAutomaticResponse'";

    private final List<String> actions = new ArrayList<>();

    /**
     * Quotes are swapped before parsing, so a value written with an apostrophe would turn into a
     * double quote too.
     */
    private ObjectNode upgrade(String from, String to, String database) throws Exception {
        ObjectNode db = (ObjectNode) JacksonContext.getObjectMapper().readTree(database.replace('\'', '"'));
        UpgradeExample.upgrade(CpUpgradeVersion.valueOf(from), CpUpgradeVersion.valueOf(to), db, actions::add);
        return (ObjectNode) db.get("objects");
    }

    @Test
    void r8020EventIsAddedToAgentSideList() throws Exception {
        ObjectNode objects = upgrade("V_R80_10", "V_R80_20",
                "{'folders':{'':'folder-1'},'objects':{'t':{" + TRIGGERS + ",'':['agentSide',[]]}}}");
        // Index 1 of the pair is the list the rule appends to; it started empty, so exactly one
        // event must be there.
        JsonNode events = objects.get("t").get("").get(1);
        assertEquals(1, events.size());
        assertEquals("folder-1", events.get(0).get("folder").asText());
        assertEquals("DEFAULT", events.get(0).get("machineQuarantine").asText());
    }

    @Test
    void operationGroupGetsRealUidsOfDefaultOperations() throws Exception {
        ObjectNode objects = upgrade("V_R80_10", "V_R80_20",
                "{'realUids':{'':'real-op'},'objects':{'g':{'type':'CpmiEpOperationGroup','':['ops',['op-1']]}}}");
        // The existing entry stays first and two resolved uids follow, both taken from the single
        // realUids entry.
        assertEquals("[\"op-1\",\"real-op\",\"real-op\"]", objects.get("g").get("").get(1).toString());
    }

    @Test
    void postDomainRuleRedirectsReferencesAndDeletesDuplicate() throws Exception {
        ObjectNode objects = upgrade("V_R80_10", "V_R80_20", "{'domain':'smc-user-domain','actualUids':{'':'kept'},"
                + "'objects':{'':{'type':'Action'},'kept':{'type':'Action'},'user':{'type':'User','refs':['']}}}");
        // The duplicate is deleted only after the user's reference has been redirected to the kept
        // object.
        assertFalse(objects.has(""));
        assertTrue(objects.has("kept"));
        assertEquals("kept", objects.get("user").get("refs").get(0).asText());
    }

    @ParameterizedTest
    @CsvSource({"V_R80_20, V_R80_30, CpmiEpOrgpFdePolicy", "V_R80_30, V_R80_40, CpmiEpOrgpTePolicy"})
    void policyGetsRealUidOfDefaultActionUnlessItHasOne(String from, String to, String type) throws Exception {
        // 'new' has no action field and gets the resolved uid; 'old' already has one, which must
        // survive the rule unchanged.
        ObjectNode objects = upgrade(from, to, "{'realUids':{'':'real-action'},"
                + "'objects':{'new':{'type':'" + type + "'},'old':{'type':'" + type + "','':'own-action'}}}");
        assertEquals("real-action", objects.get("new").get("").asText());
        assertEquals("own-action", objects.get("old").get("").asText());
    }

    @Test
    void r8040RuleTakesMatchingEntriesOutOfAgentSideList() throws Exception {
        ObjectNode objects = upgrade("V_R80_30", "V_R80_40",
                "{'objects':{'t':{" + TRIGGERS + ",'':['agentSide',[{'bladeName':'antex'},'entry']]}}}");
        // Both items go: the entry whose bladeName matches and the plain string.
        assertEquals(0, objects.get("t").get("").get(1).size());
    }

    @Test
    void multiDomainServerSkipsEveryRuleAndChangesNothing() throws Exception {
        // One database holds an object of every type the rules handle, plus the domain and uid
        // maps the post-domain rule needs, so every rule gets a chance to run.
        String database = "{'multiDomain':true,'domain':'smc-user-domain','realUids':{'':'real'},'actualUids':{'':'kept'},"
                + "'objects':{'t':{" + TRIGGERS + ",'':['agentSide',[]]},'g':{'type':'CpmiEpOperationGroup','':['ops',[]]},"
                + "'f':{'type':'CpmiEpOrgpFdePolicy'},'e':{'type':'CpmiEpOrgpTePolicy'},'':{'type':'Action'},'kept':{'type':'Action'}}}";
        ObjectNode objects = upgrade("V_R80_10", "V_R80_40", database);
        // Parsing the same text again gives the expected state, so any change made before the skip
        // would show up here.
        assertEquals(JacksonContext.getObjectMapper().readTree(database.replace('\'', '"')).get("objects"), objects);
        // Six answers: one for each rule application on a matching object and one for the rule
        // that runs once.
        assertEquals(6, actions.size());
        assertTrue(actions.stream().allMatch(action -> action.endsWith(" SKIP")), actions.toString());
    }

    @Test
    void missingFieldOrListLeavesObjectAndAnswersUpgrade() throws Exception {
        // 'none' lacks the field, 'short' has a one-item pair with no list, and 'g' lacks its list
        // field.
        String database = "{'objects':{'none':{" + TRIGGERS + "},'short':{" + TRIGGERS + ",'':['agentSide']},"
                + "'g':{'type':'CpmiEpOperationGroup'}}}";
        ObjectNode objects = upgrade("V_R80_10", "V_R80_40", database);
        assertEquals(JacksonContext.getObjectMapper().readTree(database.replace('\'', '"')).get("objects"), objects);
        assertEquals(5, actions.stream().filter(action -> action.endsWith(" UPGRADE")).count(), actions.toString());
    }

    @Test
    void postDomainRuleSkipsOtherDomainAndPassesOverUidNotStored() throws Exception {
        // Leaves the objects map open so that each call below can close it with or without the
        // 'kept' object.
        String duplicate = "'actualUids':{'':'kept'},'objects':{'':{'type':'Action'}";
        ObjectNode objects = upgrade("V_R80_10", "V_R80_20", "{'domain':'other'," + duplicate + ",'kept':{'type':'Action'}}}");
        assertTrue(objects.has(""));
        // Right domain, but 'kept' is not stored, so the duplicate is kept even though the rule
        // answers UPGRADE.
        objects = upgrade("V_R80_10", "V_R80_20", "{'domain':'smc-user-domain'," + duplicate + "}}");
        assertTrue(objects.has(""));
        // Cutting each line at its first space drops the rule id and leaves the domain and the
        // answer of the rule that runs once.
        assertEquals(List.of(" other SKIP", " smc-user-domain UPGRADE"),
                actions.stream().map(action -> action.substring(action.indexOf(' '))).toList());
    }

    @Test
    void failureInsideApplyEndsInCpmGeneralException() {
        // A string where the list should be makes apply fail, and the failure must come out
        // wrapped as CpmGeneralException.
        assertThrows(CpmGeneralException.class, () -> upgrade("V_R80_10", "V_R80_20",
                "{'objects':{'t':{" + TRIGGERS + ",'':['agentSide','not a list']}}}"));
    }
}
