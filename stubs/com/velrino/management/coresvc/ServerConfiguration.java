// Stand-in of the management server's configuration service.
package com.velrino.management.coresvc;

public class ServerConfiguration {

    private final boolean multiDomain;

    public ServerConfiguration(boolean multiDomain) {
        this.multiDomain = multiDomain;
    }

    public boolean isMultiDomain() {
        return multiDomain;
    }
}
