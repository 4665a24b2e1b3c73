package com.velrino.management.epUpgradeRulesFromR80_20M1_ToR80_20M2;

import com.velrino.infrastructure.logging.TdLog;
import com.velrino.infrastructure.types.CPUUID;
import com.velrino.management.coresvc.LinksManagerSvc;
import com.velrino.management.coresvc.ObjectCrudSvc;
import com.velrino.management.coresvc.ObjectNotFoundException;
import com.velrino.management.coresvc.ServerConfiguration;
import com.velrino.management.coresvc.replace_criteria.ReplaceAllInUsingCriteria;
import com.velrino.management.coresvc.replace_criteria.ReplaceMode;
import com.velrino.management.dlecommon.ngm_api.DleObject;
import com.velrino.management.is.exceptions.CpmGeneralException;
import com.velrino.management.objects_constants.ObjectsConstants;
import com.velrino.management.upgrade.anno.RunPost;
import com.velrino.management.upgrade.itf.UpgradeRuleAction;
import com.velrino.management.upgrade.itf.UpgradeRulePrePost;
import com.velrino.management.upgrade.objects.UpgradeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@RunPost(phase = RunPost.RunPostPhase.POST_DOMAIN)
public class EpUepmRemoveDuplicatesUpgradeRule implements UpgradeRulePrePost {

    private ObjectCrudSvc objectCrudSvc;
    private ServerConfiguration serverConfiguration;
    private LinksManagerSvc linksManagerSvc;
    private ArrayList<CPUUID> cpuUids;
    private Set<CPUUID> relevantDomains;

    private static final String[] messages = new String[]{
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
            decrypt(prepare("")),
            decrypt(prepare("")),
            decrypt(prepare("")),
            decrypt(prepare(""))
    };

    public EpUepmRemoveDuplicatesUpgradeRule() {
        cpuUids = new ArrayList<>();
        relevantDomains = new HashSet<CPUUID>() {{
            add(ObjectsConstants.Domains.SMC_USER_DOMAIN);
        }};

        cpuUids.add(CPUUID.fromString(messages[6]));
        cpuUids.add(CPUUID.fromString(messages[4]));
        cpuUids.add(CPUUID.fromString(messages[7]));
        cpuUids.add(CPUUID.fromString(messages[5]));
        cpuUids.add(CPUUID.fromString(messages[3]));
    }

    @Override
    public UpgradeRuleAction apply(UpgradeEnvironment environment) {
        TdLog.info(messages[2]);

        if (serverConfiguration.isMultiDomain() || !domainIsRelevant(environment.getCurrDomain())) {
            TdLog.info(messages[1] + environment.getCurrDomain());
            return UpgradeRuleAction.SKIP;
        }

        for (CPUUID cpuuid : cpuUids) {
            removeDuplicateEntities(environment, cpuuid);
        }

        TdLog.info(messages[0]);
        return UpgradeRuleAction.UPGRADE;
    }

    /**
     * Redirects all references from the object stored under cpuuid to the object
     * resolved as its actual uid, then deletes the object stored under cpuuid.
     *
     * @param environment
     * @param cpuuid
     */
    private void removeDuplicateEntities(UpgradeEnvironment environment, CPUUID cpuuid) {
        try {
            CPUUID actualUid = objectCrudSvc.getActualUid(cpuuid);
            TdLog.info(messages[14] + actualUid.toString());
            TdLog.info(messages[13] + cpuuid.toString());

            // Entity to keep
            DleObject actualObj = objectCrudSvc.getObject(actualUid, ObjectCrudSvc.ObjectInfo.BASIC_ONLY);
            TdLog.info(messages[8] + actualObj);
            // Entity to remove
            DleObject objectToRemove = objectCrudSvc.getObject(cpuuid, ObjectCrudSvc.ObjectInfo.BASIC_ONLY);
            TdLog.info(messages[12] + objectToRemove);

            if (actualObj != null && objectToRemove != null) {
                TdLog.info(messages[10] + cpuuid.toString());
                linksManagerSvc.replaceByReplaceCriteria(new ReplaceAllInUsingCriteria(objectToRemove.getObjId(), actualObj.getObjId(), ReplaceMode.All));
                TdLog.info(messages[15] + cpuuid.toString());
                objectCrudSvc.delete(objectToRemove);
            }
        } catch (ObjectNotFoundException e) {
            // entity does not exist
            TdLog.info(messages[11] + cpuuid.toString());
        } catch (Exception ex) {
            String errorMsg = messages[9] + cpuuid.toString();
            TdLog.error(errorMsg);

            throw new CpmGeneralException(errorMsg, messages[16], ex);
        }
    }

    private boolean domainIsRelevant(CPUUID domain) {
        return relevantDomains.contains(domain);
    }

    public void setObjectCrudSvc(ObjectCrudSvc objectCrudSvc) {
        this.objectCrudSvc = objectCrudSvc;
    }

    public void setServerConfiguration(ServerConfiguration serverConfiguration) {
        this.serverConfiguration = serverConfiguration;
    }

    public void setLinksManagerSvc(LinksManagerSvc linksManagerSvc) {
        this.linksManagerSvc = linksManagerSvc;
    }

    private static final String constantH;

    private static final String constantF;

    private static final String constantE;

    private static final String constantG;

    private static final String constantD;


    private static char[] prepare(String input) {
        char data[] = input.toCharArray();
        if (data.length == 1) {
            data[0] ^= '\u000b';
        }
        return data;
    }

    private static String decrypt(char[] data) {
        int length = data.length;
        for (int i = 0; i < length; i++) {
            data[i] ^= (char) (i % 5 == 3 ?
                    99 :
                    i % 5 == 2 ?
                            35 :
                            i % 5 == 1 ?
                                    17 :
                                    i % 5 == 0 ?
                                            104 :
                                            '\013');
        }
        return new String(data).intern();
    }

    static {
        constantH = decrypt(prepare(""));
        constantF = decrypt(prepare(""));
        constantE = decrypt(prepare(""));
        constantG = decrypt(prepare(""));
        constantD = decrypt(prepare(""));
    }
}
