// Stand-in of the management server's upgrade tool: loads the six rules, hands them the stand-in services
// through their setters, and runs them on a database file, as `UpgradeExample FROM TO DATABASE.json`.
package com.velrino.management.upgrade;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.velrino.infrastructure.jackson_context.JacksonContext;
import com.velrino.infrastructure.types.CPUUID;
import com.velrino.management.coresvc.FolderCrudSvc;
import com.velrino.management.coresvc.LinksManagerSvc;
import com.velrino.management.coresvc.ObjectCrudSvc;
import com.velrino.management.coresvc.ServerConfiguration;
import com.velrino.management.upgrade.anno.RelevantVersions;
import com.velrino.management.upgrade.anno.RuleId;
import com.velrino.management.upgrade.itf.UpgradeRule;
import com.velrino.management.upgrade.itf.UpgradeRulePrePost;
import com.velrino.management.upgrade.objects.CpUpgradeVersion;
import com.velrino.management.upgrade.objects.JsonObject;
import com.velrino.management.upgrade.objects.UpgradeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

public class UpgradeExample {

    private static final String[] RULES = {
            "com.velrino.management.epUpgradeRulesFromR80_20M1_ToR80_20M2.EpOrgpEfrEpEventUpgradeRule",
            "com.velrino.management.epUpgradeRulesFromR80_20M1_ToR80_20M2.EpOrgpOperationsListUpgradeRule",
            "com.velrino.management.epUpgradeRulesFromR80_20M1_ToR80_20M2.EpUepmRemoveDuplicatesUpgradeRule",
            "com.velrino.management.epUpgradeRulesFromR80_20M1_ToR80_30.EpOrgpFdeManageBitlockerActionUpgradeRule",
            "com.velrino.management.epUpgradeRulesFromR80_30_ToR80_40.EpOrgpEfrEpEventUpgradeRule",
            "com.velrino.management.epUpgradeRulesFromR80_30_ToR80_40.EpOrgpTeStaticFileAnalysisActionUpgradeRule"};

    public static void main(String[] args) throws Exception {
        ObjectNode database = (ObjectNode) JacksonContext.getObjectMapper().readTree(new File(args[2]));
        upgrade(CpUpgradeVersion.valueOf(args[0]), CpUpgradeVersion.valueOf(args[1]), database, System.out::println);
        System.out.println(JacksonContext.getObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(database.get("objects")));
    }

    /** Runs the rules of the versions from..to on the database's objects, in place; says each application to out. */
    public static void upgrade(CpUpgradeVersion from, CpUpgradeVersion to, ObjectNode database, Consumer<String> out) throws Exception {
        ObjectNode objects = (ObjectNode) database.get("objects");
        CPUUID domain = CPUUID.fromString(database.path("domain").asText());
        List<Object> services = List.of(new ServerConfiguration(database.path("multiDomain").asBoolean()),
                new FolderCrudSvc(database.path("folders")), new UpgradeDefaultDatabaseManager(database.path("realUids")),
                new ObjectCrudSvc(objects, database.path("actualUids")), new LinksManagerSvc(objects));
        List<Object> rules = new ArrayList<>();
        for (String name : RULES) {
            Object rule = Class.forName(name).getDeclaredConstructor().newInstance();
            for (Method setter : rule.getClass().getMethods()) {
                for (Object service : services) {
                    if (setter.getName().startsWith("set") && setter.getParameterCount() == 1 && setter.getParameterTypes()[0].isInstance(service)) {
                        setter.invoke(rule, service);
                    }
                }
            }
            RelevantVersions versions = versions(rule);
            if (versions.fromVersion().compareTo(from) >= 0 && versions.toVersion().compareTo(to) <= 0) {
                rules.add(rule);
            }
        }
        rules.sort(Comparator.comparing((Object rule) -> versions(rule).fromVersion()).thenComparing(rule -> rule instanceof UpgradeRulePrePost));

        UpgradeEnvironment environment = new UpgradeEnvironment(domain);
        for (Object rule : rules) {
            RuleId ruleId = rule.getClass().getAnnotation(RuleId.class);
            String id = ruleId == null ? rule.getClass().getName() : ruleId.id();
            if (rule instanceof UpgradeRulePrePost prePost) {
                out.accept(id + " " + domain + " " + prePost.apply(environment));
                continue;
            }
            UpgradeRule upgradeRule = (UpgradeRule) rule;
            for (String uid : (Iterable<String>) objects::fieldNames) {
                if (objects.get(uid).path("type").asText().equals(upgradeRule.appliesTo().getSimpleName())) {
                    out.accept(id + " " + uid + " " + upgradeRule.apply(new JsonObject(objects.get(uid)), environment));
                }
            }
        }
    }

    private static RelevantVersions versions(Object rule) {
        return rule.getClass().getPackage().getAnnotation(RelevantVersions.class);
    }
}
