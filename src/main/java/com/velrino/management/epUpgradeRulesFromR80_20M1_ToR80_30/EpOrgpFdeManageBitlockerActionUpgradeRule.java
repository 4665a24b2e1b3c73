/*
 * Upgrade rule for FDE policy objects, which arrive as JsonObject: on a single-domain server it
 * maps a fixed default action uid to the real uid it has in the current domain, and adds a
 * reference to it when the policy has none. Multi-domain servers are skipped. Any failure inside
 * the main step is rethrown as CpmGeneralException. The services are injected through setters
 * before apply runs. Log texts and JSON keys come from the messages array, which is built at class
 * load by prepare followed by decrypt.
 */
package com.velrino.management.epUpgradeRulesFromR80_20M1_ToR80_30;

import com.velrino.infrastructure.jackson_context.JacksonContext;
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
import com.velrino.objects.ep_orgp_fde_policy.dummy.CpmiEpOrgpFdePolicy;

@RuleId(id = "ee611216-f0ac-11e8-8eb2-f2801f1b9fd1", version = 1)
public class EpOrgpFdeManageBitlockerActionUpgradeRule implements UpgradeRule {

    private ObjectCrudSvc objectCrudSvc;
    private FolderCrudSvc folderCrudSvc;
    private UpgradeDefaultDatabaseManager upgradeDefaultDatabaseManager;
    /**
     * apply dereferences serverConfiguration outside the try, so an unset value there throws a
     * bare NullPointerException. An unset upgradeDefaultDatabaseManager fails inside the try and
     * is wrapped.
     */
    private ServerConfiguration serverConfiguration;

    /**
     * Each entry is built once at class load; calls pick entries by index, not in array order.
     */
    private final static String[] messages = new String[]{
            decrypt(prepare("")),
            decrypt(prepare("")),
            decrypt(prepare("")),
            decrypt(prepare("")),
            decrypt(prepare("")),
            decrypt(prepare("")),
            decrypt(prepare("")),
            decrypt(prepare("")),
            decrypt(prepare("")),
            decrypt(prepare("")),
            decrypt(prepare("")),
            decrypt(prepare("")),
            decrypt(prepare("")),
            decrypt(prepare(""))
    };

    /**
     * This uid is never used directly: apply resolves it per domain.
     */
    public static final CPUUID manageBitlockerUid = CPUUID.fromString(decrypt(prepare("")));

    @SuppressWarnings("SpellCheckingInspection")
    @Override
    public UpgradeRuleAction apply(Object entity, UpgradeEnvironment environment) {
        if (serverConfiguration.isMultiDomain()) {
            TdLog.info(messages[12]);
            return UpgradeRuleAction.SKIP;
        }

        try {
            TdLog.info(messages[4]);
            // The cast follows target(); any other entity type fails with ClassCastException,
            // which the catch wraps.
            JsonObject policy = (JsonObject) entity;
            TdLog.info(messages[6], policy);
            JsonObject manageBitlocker = null;

            TdLog.info(messages[1]);
            CPUUID realManageBitlockerUid = upgradeDefaultDatabaseManager.getRealUidDuringUpgrade(manageBitlockerUid, environment.getCurrDomain());
            // A null resolved uid throws on this toString and ends up in the catch.
            TdLog.info(messages[11] + realManageBitlockerUid.toString());

            // Check whether the policy object already holds the action reference.
            manageBitlocker = policy.get(messages[2]);

            // A reference is added only when the read key has no value; an existing value is kept
            // and only logged.
            if (null == manageBitlocker) {
                TdLog.info(messages[3]);
                // Converts the uid to a tree node through the shared Jackson mapper so it can be
                // stored as a JsonObject.
                manageBitlocker = new JsonObject(JacksonContext.getObjectMapper().valueToTree(realManageBitlockerUid));
                TdLog.info(messages[9], manageBitlocker);
                policy.put(messages[0], manageBitlocker);
                TdLog.info(messages[5], policy);
            } else {
                TdLog.info(messages[13], manageBitlocker);
            }

            // UPGRADE is returned whether or not a reference was added.
            return UpgradeRuleAction.UPGRADE;
        } catch (Exception ex) {
            TdLog.error(messages[7], ex.getMessage());
            throw new CpmGeneralException(messages[10], null, String.format(messages[8], this.getClass().getName()), ex);
        }
    }

    @Override
    public Class target() {
        return JsonObject.class;
    }

    @Override
    public Class<?> appliesTo() {
        return CpmiEpOrgpFdePolicy.class;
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

    public static final String constantE = decrypt(prepare(""));


    /**
     * Returns a new char array; only a one-character input is pre-XORed with 0x1C.
     */
    private static char[] prepare(String input) {
        char data[] = input.toCharArray();
        if (data.length == 1) {
            data[0] ^= '\u001C';
        }
        return data;
    }

    /**
     * XORs each character in place with a key chosen by index mod 5: 0→26, 1→99, 2→97, 3→33, 4→28.
     * For example, index 7 gives 7 % 5 = 2, so its key is 97.
     */
    private static String decrypt(char[] data) {
        int length = data.length;
        for (int i = 0; i < length; i++) {
            data[i] ^= (char) (i % 5 == 3 ?
                    33 :
                    i % 5 == 2 ?
                            97 :
                            i % 5 == 1 ?
                                    99 :
                                    i % 5 == 0 ?
                                            26 :
                                            '\034');
        }
        // Interning makes equal results share one String instance.
        return new String(data).intern();
    }
}
