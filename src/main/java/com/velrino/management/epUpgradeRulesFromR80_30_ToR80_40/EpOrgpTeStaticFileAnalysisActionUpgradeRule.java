/*
 * Adds a default action reference to each endpoint threat-emulation policy object that lacks one,
 * on servers that are not multi-domain. The upgrade framework picks objects by appliesTo, wraps
 * each as the target type and calls apply with the current domain. apply needs both services set
 * through their setters first: it reads the server configuration at once and resolves the default
 * action's real uid through the database manager for that domain. All of its texts and field names
 * come from the messages table, whose entries are decoded once when the class is initialized.
 */
package com.velrino.management.epUpgradeRulesFromR80_30_ToR80_40;

import com.velrino.infrastructure.jackson_context.JacksonContext;
import com.velrino.infrastructure.logging.TdLog;
import com.velrino.infrastructure.types.CPUUID;
import com.velrino.management.coresvc.ServerConfiguration;
import com.velrino.management.is.exceptions.CpmGeneralException;
import com.velrino.management.upgrade.UpgradeDefaultDatabaseManager;
import com.velrino.management.upgrade.anno.RuleId;
import com.velrino.management.upgrade.itf.UpgradeRule;
import com.velrino.management.upgrade.itf.UpgradeRuleAction;
import com.velrino.management.upgrade.objects.JsonObject;
import com.velrino.management.upgrade.objects.UpgradeEnvironment;
import com.velrino.objects.ep_orgp_te_policy.dummy.CpmiEpOrgpTePolicy;

/**
 * Adds the default action reference to the policy object when it has none.
 */
@RuleId(id = "bcefc394-168b-4e49-b86c-d66d1ff91a6d", version = 1)
public class EpOrgpTeStaticFileAnalysisActionUpgradeRule implements UpgradeRule {

    /**
     * Injected through its setter; apply calls it with no null check, so it must be set before the
     * first apply.
     */
    private UpgradeDefaultDatabaseManager upgradeDefaultDatabaseManager;
    private ServerConfiguration serverConfiguration;

    public static final String policyName = decodeString(xorChars(""));

    /**
     * Log texts, field names and exception arguments, picked by index in apply; the fourteen
     * entries at indices 0 to 13 are all used there.
     */
    private static final String[] messages = {
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars(""))
    };

    /**
     * Parsed once at class initialization; apply maps it to the uid the object has in the current
     * domain.
     */
    public static final CPUUID defaultUid = CPUUID.fromString(decodeString(xorChars("")));

    @Override
    public Class<?> appliesTo() {
        return CpmiEpOrgpTePolicy.class;
    }

    @Override
    public Class target() {
        return JsonObject.class;
    }

    @Override
    public UpgradeRuleAction apply(Object o, UpgradeEnvironment environment) {

        // Checked before the try block, so on a multi-domain server the object is left untouched
        // and no exception can come from this branch.
        if (serverConfiguration.isMultiDomain()) {
            TdLog.info(messages[11]);
            return UpgradeRuleAction.SKIP;
        }

        try {
            TdLog.info(messages[12]);
            JsonObject obj = (JsonObject) o;

            TdLog.info(messages[6], new Object[] {obj});

            // resolve the real uid of the default action object
            TdLog.info(messages[9]);
            // A null result would fail at toString on the next line and be rethrown below as a
            // CpmGeneralException.
            CPUUID actionUid = upgradeDefaultDatabaseManager.getRealUidDuringUpgrade(defaultUid, environment.getCurrDomain());
            TdLog.info(messages[2] + actionUid.toString());

            JsonObject actionObj = obj.get(messages[5]);
            // Only a missing field triggers the write; any value already there is kept as it is.
            if (null == actionObj) {
                TdLog.info(messages[0]);
                // The shared Jackson mapper turns the uid into a JSON tree, which is wrapped so it
                // can be stored in the object.
                JsonObject actionToPut = new JsonObject(
                        JacksonContext.getObjectMapper().valueToTree(actionUid)
                );
                TdLog.info(messages[8], new Object[] {actionToPut});
                // put changes the object in place, so nothing needs to be returned besides the
                // action.
                obj.put(messages[3], actionToPut);
                TdLog.info(messages[10], new Object[] {obj});
            } else {
                TdLog.info(messages[13], new Object[] {actionObj});
            }
        } catch (Exception e) {
            TdLog.error(messages[4],
                    new Object[] {e.getMessage()});
            throw new CpmGeneralException(messages[7], null, String.format(messages[1], this.getClass().getName()), e);
        }
        // Returned whether the field was added or already present.
        return UpgradeRuleAction.UPGRADE;
    }

    public void setServerConfiguration(ServerConfiguration serverConfiguration) {
        this.serverConfiguration = serverConfiguration;
    }

    public void setUpgradeDefaultDatabaseManager(UpgradeDefaultDatabaseManager upgradeDefaultDatabaseManager) {
        this.upgradeDefaultDatabaseManager = upgradeDefaultDatabaseManager;
    }


    /**
     * Copies the text into a new array; only a one-character input is changed here, its character
     * XORed with 15, so decodeString then applies key 2 on top of it.
     */
    private static char[] xorChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 15;
        }
        return chars;
    }


    /**
     * Changes the array in place: each character is XORed with a key picked by its index modulo 5,
     * so index 7 gives 7 % 5 = 2 and key 61. Interning makes equal results share one String
     * instance.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            char key;
            switch(i % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
