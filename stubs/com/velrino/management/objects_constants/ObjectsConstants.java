// Stand-in of the management server's object constants; the user domain's uid is this stand-in's own.
package com.velrino.management.objects_constants;

import com.velrino.infrastructure.types.CPUUID;

public final class ObjectsConstants {

    public static final class Domains {
        public static final CPUUID SMC_USER_DOMAIN = CPUUID.fromString("smc-user-domain");
    }
}
