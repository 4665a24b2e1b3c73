// Stand-in of the management server's upgrade framework: the domain being upgraded.
package com.velrino.management.upgrade.objects;

import com.velrino.infrastructure.types.CPUUID;

public class UpgradeEnvironment {

    private final CPUUID currDomain;

    public UpgradeEnvironment(CPUUID currDomain) {
        this.currDomain = currDomain;
    }

    public CPUUID getCurrDomain() {
        return currDomain;
    }
}
