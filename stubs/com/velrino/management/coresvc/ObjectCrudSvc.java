// Stand-in of the management server's object service, over an in-memory store of objects (uid to the object's JSON).
package com.velrino.management.coresvc;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.velrino.infrastructure.types.CPUUID;
import com.velrino.management.dlecommon.ngm_api.DleObject;

public class ObjectCrudSvc {

    public enum ObjectInfo { BASIC_ONLY }

    private final ObjectNode objects;
    private final JsonNode actualUids;

    public ObjectCrudSvc(ObjectNode objects, JsonNode actualUids) {
        this.objects = objects;
        this.actualUids = actualUids;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(String className) {
        try {
            return (T) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(className, e);
        }
    }

    public CPUUID getActualUid(CPUUID uid) throws ObjectNotFoundException {
        JsonNode actualUid = actualUids.get(uid.toString());
        if (actualUid == null) {
            throw new ObjectNotFoundException(uid);
        }
        return CPUUID.fromString(actualUid.asText());
    }

    public DleObject getObject(CPUUID uid, ObjectInfo objectInfo) throws ObjectNotFoundException {
        if (!objects.has(uid.toString())) {
            throw new ObjectNotFoundException(uid);
        }
        return new DleObject(uid);
    }

    public void delete(DleObject object) {
        objects.remove(object.getObjId().toString());
    }
}
