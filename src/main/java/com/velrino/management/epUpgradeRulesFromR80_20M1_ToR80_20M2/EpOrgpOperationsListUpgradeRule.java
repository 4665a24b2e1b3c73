/*
 * Upgrade rule for an operation-group JsonObject that maps two fixed default-database uids to
 * their real uids in the current domain, then appends both as strings to the element at index 1 of
 * an array member. Services come in through setters before apply runs, and multi-domain servers
 * return SKIP. If the array member is missing, the rule only logs an error and still returns
 * UPGRADE. Any exception is logged and rethrown wrapped in CpmGeneralException.
 */
package com.velrino.management.epUpgradeRulesFromR80_20M1_ToR80_20M2;

import com.velrino.infrastructure.logging.TdLog;
import com.velrino.infrastructure.types.CPUUID;
import com.velrino.management.coresvc.FolderCrudSvc;
import com.velrino.management.coresvc.ObjectCrudSvc;
import com.velrino.management.coresvc.ServerConfiguration;
import com.velrino.management.is.exceptions.CpmGeneralException;
import com.velrino.management.upgrade.UpgradeDefaultDatabaseManager;
import com.velrino.management.upgrade.anno.RuleId;
import com.velrino.management.upgrade.itf.UpgradeRule;
import com.velrino.management.upgrade.itf.UpgradeRuleAction;
import com.velrino.management.upgrade.objects.JsonObject;
import com.velrino.management.upgrade.objects.UpgradeEnvironment;
import com.velrino.objects.ep_common_client.dummy.CpmiEpOperationGroup;

@RuleId(id = "afa80c16-fb9c-4c92-a3ca-ce51faced5aa", version = 1)
public class EpOrgpOperationsListUpgradeRule implements UpgradeRule {

    private ObjectCrudSvc objectCrudSvc;

    private FolderCrudSvc folderCrudSvc;

    private UpgradeDefaultDatabaseManager upgradeDefaultDatabaseManager;

    private ServerConfiguration serverConfiguration;

    /**
     * Public constants built with the same two decode steps at class load.
     */
    public static final String FIRST_VALUE = decode(decode(""));
    public static final String SECOND_VALUE = decode(decode(""));
    /**
     * Text table read by index in apply, for log messages, the array member name (1) and the
     * exception arguments (11 and 6).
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
            decode(decode("")),};
    /**
     * Fixed uids that apply maps to the real uids of the domain being upgraded.
     */
    public static final CPUUID FIRST_UUID = CPUUID.fromString(decode(decode("")));
    public static final CPUUID SECOND_UUID = CPUUID.fromString(decode(decode("")));

    public UpgradeRuleAction apply(Object object, UpgradeEnvironment upgradeEnvironment) {
        // Checked first, so in multi-domain mode nothing is cast, resolved or changed.
        if (serverConfiguration.isMultiDomain()){
            TdLog.info(strings[8]);
            return UpgradeRuleAction.SKIP;
        }
        try {
            TdLog.info(strings[2]);
            JsonObject operationGroup = (JsonObject)object;

            TdLog.info(String.format(strings[3],operationGroup.toString()));
            CPUUID firstUuid = null;
            CPUUID secondUuid = null;

            TdLog.info(strings[12]);
            // Mapped per call using the current domain of the environment, so the same fixed uid
            // can give different real uids in different domains.
            firstUuid = upgradeDefaultDatabaseManager.getRealUidDuringUpgrade(FIRST_UUID, upgradeEnvironment.getCurrDomain());
            TdLog.info(strings[0]+firstUuid.toString());

            TdLog.info(strings[10]);
            secondUuid = upgradeDefaultDatabaseManager.getRealUidDuringUpgrade(SECOND_UUID, upgradeEnvironment.getCurrDomain());
            TdLog.info(strings[4]+secondUuid.toString());

            JsonObject operationsArray = operationGroup.get(strings[1]);
            // A missing member does not abort the upgrade; control falls through to the UPGRADE
            // return.
            if (null == operationsArray){
                TdLog.error(String.format(strings[13],operationGroup.toString()));
            } else {

                JsonObject operationsObject = operationsArray.getFromArray(1);
                TdLog.info(strings[7],new Object[]{operationsObject});

                // The first uid is appended before the second, so the array ends with first then
                // second.
                operationsObject.insertStringToArray(firstUuid.toString());
                operationsObject.insertStringToArray(secondUuid.toString());
                TdLog.info(strings[5],new Object[]{operationsObject});
            }
        } catch (Exception e) {
            // The cause message is logged, and the original exception is kept as the cause of the
            // wrapped one.
            TdLog.error(strings[9],new Object[]{e.getMessage()});
            throw new CpmGeneralException(strings[11],null, String.format(strings[6],this.getClass().getName()), e);
        }

        return UpgradeRuleAction.UPGRADE;
    }

    public Class target() {
        return JsonObject.class;
    }

    /**
     * The rule is selected for operation-group objects, and target says they arrive as JsonObject.
     */
    public Class<?> appliesTo() {
        return CpmiEpOperationGroup.class;
    }

    public void setObjectCrudSvc(ObjectCrudSvc objectCrudSvc) {
        this.objectCrudSvc = objectCrudSvc;
    }

    public void setFolderCrudSvc(FolderCrudSvc folderCrudSvc) {
        this.folderCrudSvc = folderCrudSvc;
    }

    public void setUpgradeDefaultDatabaseManager(UpgradeDefaultDatabaseManager upgradeDefaultDatabaseManager) {
        this.upgradeDefaultDatabaseManager = upgradeDefaultDatabaseManager;
    }

    public void setServerConfiguration(ServerConfiguration serverConfiguration) {
        this.serverConfiguration = serverConfiguration;
    }

    // First step of decoding an obfuscated string constant
    private static char[] decode(String str) {
        char[] toCharArray = str.toCharArray();
        // A one-character input gets an extra XOR with '}' (125). Combined with the key 31 at
        // index 0, that character ends up XORed with 98.
        if (toCharArray.length == 1) {
            toCharArray[0] ^= '}';
        }
        return toCharArray;
    }

    // Second step: XORs each character with a repeating five-value key
    private static String decode(char[] charArray) {
        int length = charArray.length;
        // Keys repeat every five characters: 31, 28, 101, 62, 125. For example, index 9 gives 9 %
        // 5 = 4, so key 125.
        for (int i = 0; length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 125;
                    break;
            }
            charArray[i] = (char) (charArray[i] ^ key);
        }
        // Returns the pooled interned instance.
        return new String(charArray).intern();
    }
}
