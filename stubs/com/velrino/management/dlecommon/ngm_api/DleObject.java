// Stand-in of the management server's stored object handle.
package com.velrino.management.dlecommon.ngm_api;

import com.velrino.infrastructure.types.CPUUID;

public class DleObject {

    private final CPUUID objId;

    public DleObject(CPUUID objId) {
        this.objId = objId;
    }

    public CPUUID getObjId() {
        return objId;
    }
}
