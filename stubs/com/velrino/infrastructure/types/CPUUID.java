// Stand-in of the management server's object id: an opaque id that keeps the string it is given.
package com.velrino.infrastructure.types;

import com.fasterxml.jackson.annotation.JsonValue;

public final class CPUUID {

    private final String uid;

    private CPUUID(String uid) {
        this.uid = uid;
    }

    public static CPUUID fromString(String uid) {
        return new CPUUID(uid);
    }

    @JsonValue
    @Override
    public String toString() {
        return uid;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CPUUID && uid.equals(((CPUUID) other).uid);
    }

    @Override
    public int hashCode() {
        return uid.hashCode();
    }
}
