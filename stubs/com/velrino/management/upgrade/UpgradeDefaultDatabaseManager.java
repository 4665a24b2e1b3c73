// Stand-in of the management server's default database manager: real uids of default objects, from the map it is given.
package com.velrino.management.upgrade;

import com.fasterxml.jackson.databind.JsonNode;
import com.velrino.infrastructure.types.CPUUID;

public class UpgradeDefaultDatabaseManager {

    private final JsonNode realUids;

    public UpgradeDefaultDatabaseManager(JsonNode realUids) {
        this.realUids = realUids;
    }

    public CPUUID getRealUidDuringUpgrade(CPUUID defaultUid, CPUUID domain) {
        JsonNode realUid = realUids.get(defaultUid.toString());
        return realUid == null ? defaultUid : CPUUID.fromString(realUid.asText());
    }
}
