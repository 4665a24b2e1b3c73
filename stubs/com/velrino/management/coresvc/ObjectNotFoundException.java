// Stand-in of the management server's exception for a uid that no stored object has.
package com.velrino.management.coresvc;

import com.velrino.infrastructure.types.CPUUID;

public class ObjectNotFoundException extends Exception {

    public ObjectNotFoundException(CPUUID uid) {
        super("No object " + uid);
    }
}
