// Stand-in of the management server's criteria: replace every reference to one uid by another.
package com.velrino.management.coresvc.replace_criteria;

import com.velrino.infrastructure.types.CPUUID;

public class ReplaceAllInUsingCriteria {

    private final CPUUID replacedUid;
    private final CPUUID replacingUid;

    public ReplaceAllInUsingCriteria(CPUUID replacedUid, CPUUID replacingUid, ReplaceMode mode) {
        this.replacedUid = replacedUid;
        this.replacingUid = replacingUid;
    }

    public CPUUID getReplacedUid() {
        return replacedUid;
    }

    public CPUUID getReplacingUid() {
        return replacingUid;
    }
}
