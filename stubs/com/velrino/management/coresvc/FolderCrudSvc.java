// Stand-in of the management server's folder service: folder uids by path, from the map it is given.
package com.velrino.management.coresvc;

import com.fasterxml.jackson.databind.JsonNode;
import com.velrino.infrastructure.types.CPUUID;

public class FolderCrudSvc {

    private final JsonNode folders;

    public FolderCrudSvc(JsonNode folders) {
        this.folders = folders;
    }

    public CPUUID getFolderIdByPath(String path) {
        JsonNode folder = folders.get(path);
        return folder == null ? null : CPUUID.fromString(folder.asText());
    }
}
