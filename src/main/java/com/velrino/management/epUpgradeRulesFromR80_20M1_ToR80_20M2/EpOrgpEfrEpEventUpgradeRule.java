/*
 * Upgrade rule that takes a triggers-and-automatic-response object as a JsonObject, builds a new
 * EFR event object with default settings, turns it into JSON and appends it to an array inside the
 * incoming JSON, changing the object in place. The folder, object and server-configuration
 * services come in through setters and must be set before apply runs. Multi-domain servers are
 * skipped outright. If an expected JSON member is missing, the rule logs an error and returns
 * UPGRADE without changing anything. Any exception inside the main block is logged and rethrown
 * wrapped in CpmGeneralException.
 */
package com.velrino.management.epUpgradeRulesFromR80_20M1_ToR80_20M2;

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
import com.velrino.management.upgrade.objects.UpgradeEnvironment;
import com.velrino.objects.ep_orgp_efr_policy.CpmiEpOrgpEfrEpEventInt;
import com.velrino.objects.ep_orgp_efr_policy.dummy.CpmiEpOrgpEfrEpEvent;
import com.velrino.objects.ep_orgp_efr_policy.dummy.CpmiEpOrgpTriggersAndAutomaticResponse;

/**
 * RuleId gives this rule a fixed id and version number.
 */
@RuleId(id = "8efcc3d6-7bb6-43ec-f43b-ead2f3c56e7f", version = 1 )
public class EpOrgpEfrEpEventUpgradeRule implements UpgradeRule {

    /**
     * Used only to resolve the folder of the new event object from a fixed path.
     */
    private FolderCrudSvc folderCrudSvc;
    private ServerConfiguration serverConfiguration;

    /**
     * Creates the new event object by class name inside apply.
     */
    private ObjectCrudSvc objectCrudSvc;
    /**
     * Text table built once, at class initialization, through both decode steps. apply reads it by
     * index for log messages, the two JSON member names (12 and 9), the blade name (7), the folder
     * path (5) and the exception arguments (11 and 16).
     */
    private static final String[] strings = {
            decode(decode("")),
            decode(decode("")),
            decode(decode("")),
            decode(decode("")),
            decode(decode("")),
            decode(decode("")),
            decode(decode("")),
            decode(decode("")),
            decode(decode("")),
            decode(decode("")),
            decode(decode("")),
            decode(decode("")),
            decode(decode("")),
            decode(decode("")),
            decode(decode("")),
            decode(decode("")),
            decode(decode("")),
            decode(decode("")),
            decode(decode("")),
            decode(decode("")),
            decode(decode("")),
            decode(decode("")),
            decode(decode(""))};


    /**
     * Exits early with a result in each failure case: SKIP for multi-domain, and UPGRADE when a
     * JSON member is missing, so that case still counts as an upgrade.
     */
    public UpgradeRuleAction apply(Object object, UpgradeEnvironment upgradeEnvironment) {
        // Checked before the object is read, so multi-domain objects are never cast or changed.
        if (serverConfiguration.isMultiDomain()){
            TdLog.info(strings[3]);
            return UpgradeRuleAction.SKIP;
        }
        try {
            TdLog.info(strings[0]);
            // A failed cast is caught below and rethrown as CpmGeneralException.
            JsonObject triggersAndAutomaticResponse = (JsonObject)object;
            JsonObject autoResponseObject = triggersAndAutomaticResponse.get(strings[12]);
            if (null == autoResponseObject){
                String.format(strings[13],triggersAndAutomaticResponse.toString());
                TdLog.error(strings[10]);
                return UpgradeRuleAction.UPGRADE;
            }
            // autoResponseObject is only checked for presence and logged; the new event is not
            // built from it.
            TdLog.info(strings[17],new Object[]{this.getClass().getName(),autoResponseObject.toString()});

            TdLog.info(strings[6]);
            CpmiEpOrgpEfrEpEvent epOrgpEfrEpEvent = objectCrudSvc.create(CpmiEpOrgpEfrEpEvent.class.getName());
            epOrgpEfrEpEvent.setForensicsAnalysis(CpmiEpOrgpEfrEpEventInt.CpmiEpOrgpEfrEpEventForensicsAnalysis.DEFAULT);
            epOrgpEfrEpEvent.setFileQuarantine(CpmiEpOrgpEfrEpEventInt.CpmiEpOrgpEfrEpEventFileQuarantine.DEFAULT);
            epOrgpEfrEpEvent.setCompleteRemediation(CpmiEpOrgpEfrEpEventInt.CpmiEpOrgpEfrEpEventCompleteRemediation.DEFAULT);
            epOrgpEfrEpEvent.setBladeName(strings[7]);
            epOrgpEfrEpEvent.setMachineQuarantine(CpmiEpOrgpEfrEpEventInt.CpmiEpOrgpEfrEpEventMachineQuarantine.DEFAULT);
            // The folder id is looked up from a fixed path held in the table, not taken from the
            // incoming object.
            epOrgpEfrEpEvent.setFolder(folderCrudSvc.getFolderIdByPath(strings[5]));

            TdLog.info(strings[21]);
            // Jackson's valueToTree converts the event's properties into a tree, which is wrapped
            // as a JsonObject so it can be added to the array below.
            JsonObject epOrgpEfrEpEventJson = new JsonObject(JacksonContext.getObjectMapper().valueToTree(epOrgpEfrEpEvent));

            TdLog.info(strings[20]);
            JsonObject triggersAndAutomaticResponseArray = triggersAndAutomaticResponse.get(strings[9]);
            if (null == triggersAndAutomaticResponseArray){
                String.format(strings[22],triggersAndAutomaticResponse.toString());
                TdLog.error(strings[8],new Object[]{triggersAndAutomaticResponse.toString()});
                return UpgradeRuleAction.UPGRADE;
            }
            TdLog.info(strings[19],new Object[]{triggersAndAutomaticResponseArray.toString()});
            // Uses the element at index 1 of the array member; a null result ends the rule in the
            // same way as a missing member.
            JsonObject triggersAndAutomaticResponseObject = triggersAndAutomaticResponseArray.getFromArray(1);
            if (null == triggersAndAutomaticResponseObject){
                String.format(strings[14],triggersAndAutomaticResponseArray.toString());
                TdLog.error(strings[15],new Object[]{triggersAndAutomaticResponseArray.toString()});
                return UpgradeRuleAction.UPGRADE;
            }
            TdLog.info(strings[2],new Object[]{triggersAndAutomaticResponseObject.toString()});

            TdLog.info(strings[4]);
            // Appends in place to the object passed to apply, so there is nothing to return but
            // the action.
            triggersAndAutomaticResponseObject.insertToArray(epOrgpEfrEpEventJson);
            TdLog.info(strings[18],new Object[]{triggersAndAutomaticResponseObject.toString()});

        } catch (Exception e) {
            // The message of the cause is logged before it is wrapped, and the original exception
            // is kept as the cause.
            TdLog.error(strings[1],new Object[]{e.getMessage()});
            throw new CpmGeneralException(strings[11],null, String.format(strings[16],this.getClass().getName()), e);
        }

        return UpgradeRuleAction.UPGRADE;
    }

    /**
     * Matches the cast in apply: objects reach this rule as JsonObject.
     */
    public Class target() {
        return JsonObject.class;
    }

    public Class<?> appliesTo() {
        return CpmiEpOrgpTriggersAndAutomaticResponse.class;
    }

    public void setObjectCrudSvc(ObjectCrudSvc objectCrudSvc) {
        this.objectCrudSvc = objectCrudSvc;
    }

    public void setFolderCrudSvc(FolderCrudSvc folderCrudSvc) {
        this.folderCrudSvc = folderCrudSvc;
    }

    public void setServerConfiguration(ServerConfiguration serverConfiguration) {
        this.serverConfiguration = serverConfiguration;
    }



    // First step of decoding an obfuscated string constant
    private static char[] decode(String str) {
        // Only a one-character input gets an extra XOR with 14; other lengths pass through
        // unchanged. The following XOR with 33 at index 0 then gives a net XOR of 47 for that
        // single character.
        char[] toCharArray = str.toCharArray();
        if( toCharArray.length == 1) {
            toCharArray[0] ^= 14;
        }
        return toCharArray;
    }

    // Second step: XORs each character with a repeating five-value key
    private static String decode(char[] charArray) {
        // XORs each character with a key chosen by i % 5: 33, 94, 44, 74, 14. For example, index 7
        // gives 7 % 5 = 2, so key 44. Running it a second time restores the input.
        for(int i = 0; charArray.length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 14;
                    break;
            }
            charArray[i] = (char) (charArray[i] ^ key);
        }
        // intern returns the pooled canonical instance of the result.
        return new String(charArray).intern();
    }
}
