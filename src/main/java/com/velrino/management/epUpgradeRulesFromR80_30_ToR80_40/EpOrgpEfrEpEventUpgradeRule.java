/*
 * Upgrade rule that edits a triggers-and-automatic-response policy object in its JSON form. apply
 * reads an automatic-response object and a settings array from the same object, then takes the
 * array's second entry. It inserts a newly built event into that entry and deletes items whose
 * text matches a marker. The setters must supply all three services before apply runs, and log
 * texts and markers come from a static table built when the class loads.
 */
package com.velrino.management.epUpgradeRulesFromR80_30_ToR80_40;

import com.velrino.infrastructure.jackson_context.JacksonContext;
import com.velrino.infrastructure.logging.TdLog;
import com.velrino.management.coresvc.FolderCrudSvc;
import com.velrino.management.coresvc.ObjectCrudSvc;
import com.velrino.management.coresvc.ServerConfiguration;
import com.velrino.management.is.exceptions.CpmGeneralException;
import com.velrino.management.upgrade.anno.RuleId;
import com.velrino.management.upgrade.itf.UpgradeRule;
import com.velrino.management.upgrade.itf.UpgradeRuleAction;
import com.velrino.management.upgrade.objects.JsonObject;
import com.velrino.management.upgrade.objects.JsonObjectIterator;
import com.velrino.management.upgrade.objects.UpgradeEnvironment;
import com.velrino.objects.ep_orgp_efr_policy.CpmiEpOrgpEfrEpAmEventInt;
import com.velrino.objects.ep_orgp_efr_policy.dummy.CpmiEpOrgpEfrEpAmEvent;
import com.velrino.objects.ep_orgp_efr_policy.dummy.CpmiEpOrgpTriggersAndAutomaticResponse;

/**
 * Adds a Behavioral Guard event to the agent-side settings entry and removes the Antex entries from it.
 */
@RuleId(id = "0ea8225a-98ad-450e-b65c-9a7bd6e53abf", version = 1)
public class EpOrgpEfrEpEventUpgradeRule implements UpgradeRule {

    /**
     * Injected through the setters at the end of the class; each one is dereferenced in apply or
     * its helpers, so all three must be set first.
     */
    private ServerConfiguration serverConfiguration;
    private ObjectCrudSvc objectCrudSvc;
    private FolderCrudSvc folderCrudSvc;


    /**
     * Log messages and match markers, picked by index at each call site; every entry is produced
     * by decodeString(xorChars(...)) when the class loads.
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
     * Selects the policy class whose objects this rule is offered.
     */
    @Override
    public Class<?> appliesTo() {
        return CpmiEpOrgpTriggersAndAutomaticResponse.class;
    }

    /**
     * Objects arrive as JsonObject, the type apply casts to.
     */
    @Override
    public Class target() {
        return JsonObject.class;
    }

    @Override
    public UpgradeRuleAction apply(Object o, UpgradeEnvironment environment) {

        // Multi-domain servers get SKIP instead of UPGRADE. This check runs before the try, so a
        // missing serverConfiguration throws unwrapped.
        if (serverConfiguration.isMultiDomain()) {
            TdLog.info(messages[9]);
            return UpgradeRuleAction.SKIP;
        }

        try {
            TdLog.info(messages[13]);
            JsonObject obj = (JsonObject) o;

            // obtain the automatic response object
            JsonObject autoResponseObj = obj.get(messages[12]);
            // A missing object only logs an error and still returns UPGRADE, leaving the input
            // unchanged.
            if (null == autoResponseObj) {
                TdLog.error(messages[14]);
                return UpgradeRuleAction.UPGRADE;
            }
            TdLog.info(messages[10],
                    new Object[] {this.getClass().getName(),autoResponseObj.toString()});

            // obtain the settings array
            TdLog.info(messages[19]);
            // The settings array is read from the top-level object, not from the
            // automatic-response object found above.
            JsonObject settingsArray = obj.get(messages[17]);
            if (null == settingsArray) {
                TdLog.error(messages[20], new Object[] { obj.toString() });
                return UpgradeRuleAction.UPGRADE;
            }
            TdLog.info(messages[15],
                    new Object[] {settingsArray.toString()});

            // obtain the agent-side entry at index 1 of the settings array
            JsonObject efrEpAgentSide = settingsArray.getFromArray(1);
            // getFromArray(1) takes the second element; a null result ends the rule the same way
            // as the checks above.
            if (null == efrEpAgentSide) {
                TdLog.error(messages[21], new Object[] { settingsArray.toString() });
                return UpgradeRuleAction.UPGRADE;
            }
            TdLog.info(messages[16],
                    new Object[] {efrEpAgentSide.toString()});

            // The event is inserted first and the iterator is taken afterwards, so the new event
            // is among the items removeAntex checks.
            this.addBehavioralGuard(efrEpAgentSide);
            this.removeAntex(efrEpAgentSide.getIterator());

            TdLog.info(messages[18],
                    new Object[] {efrEpAgentSide.toString()});

        } catch (Exception e) {
            TdLog.error(messages[7],
                    new Object[] {e.getMessage()});
            // Any failure inside the try becomes a CpmGeneralException carrying the original
            // cause, with messages[8] formatted using this class name.
            throw new CpmGeneralException(messages[11], null, String.format(messages[8], this.getClass().getName()), e);
        }

        return UpgradeRuleAction.UPGRADE;
    }

    /**
     * Removes each item whose text contains messages[24] through the iterator itself. An exception
     * stops the scan and is only logged, so items already removed stay removed.
     */
    private void removeAntex(JsonObjectIterator iterator ) {
        if (iterator == null) {
            TdLog.error(messages[22]);
            return;
        }
        try {
            while (iterator.hasNext()) {
                JsonObject item = iterator.next();
                if (item.toString().contains(messages[24])) {
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            TdLog.error(messages[23] + e.getMessage());
        }
    }

    /**
     * Builds the event with fixed enum settings and a blade name, files it under the folder at
     * path messages[1], and appends its JSON form unless the entry already holds messages[6].
     */
    private void addBehavioralGuard(JsonObject efrEpAgentSide) {
        TdLog.info(messages[3]);

        // add 'Behavioral Guard' event object
        CpmiEpOrgpEfrEpAmEvent behavioralGuardEvent = objectCrudSvc.create(CpmiEpOrgpEfrEpAmEvent.class.getName());

        behavioralGuardEvent.setForensicsAnalysis(CpmiEpOrgpEfrEpAmEventInt.CpmiEpOrgpEfrEpAmEventForensicsAnalysis.DEFAULT);
        behavioralGuardEvent.setFileQuarantine(CpmiEpOrgpEfrEpAmEventInt.CpmiEpOrgpEfrEpAmEventFileQuarantine.NA);
        behavioralGuardEvent.setCompleteRemediation(CpmiEpOrgpEfrEpAmEventInt.CpmiEpOrgpEfrEpAmEventCompleteRemediation.DEFAULT);
        behavioralGuardEvent.setBladeName(messages[4]);
        behavioralGuardEvent.setMachineQuarantine(CpmiEpOrgpEfrEpAmEventInt.CpmiEpOrgpEfrEpAmEventMachineQuarantine.DEFAULT);

        //update folder
        behavioralGuardEvent.setFolder(this.folderCrudSvc.getFolderIdByPath(messages[1]));

        TdLog.info(messages[5]);
        // Jackson's valueToTree turns the bean's properties into a JSON tree, which JsonObject
        // wraps.
        JsonObject obj = new JsonObject(JacksonContext.getObjectMapper().valueToTree(behavioralGuardEvent));

        TdLog.info(messages[0]);

        // skip if the event is already present
        if (efrEpAgentSide.toString().contains(messages[6])) {
            TdLog.info(messages[2]);
            return;
        }

        efrEpAgentSide.insertToArray(obj);
    }


    public void setServerConfiguration(ServerConfiguration serverConfiguration) {
        this.serverConfiguration = serverConfiguration;
    }

    public void setObjectCrudSvc(ObjectCrudSvc objectCrudSvc) {
        this.objectCrudSvc = objectCrudSvc;
    }

    public void setFolderCrudSvc(FolderCrudSvc folderCrudSvc) {
        this.folderCrudSvc = folderCrudSvc;
    }
    /**
     * Returns the input's characters, XOR-ing the first with 91 only when there is exactly one.
     */
    private static char[] xorChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 91;
        }
        return chars;
    }


    /**
     * XORs each character in place with one of five keys chosen by position modulo 5; for example,
     * index 7 gives 7 % 5 = 2, the third key.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            char key;
            switch(i % 5) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }



}
