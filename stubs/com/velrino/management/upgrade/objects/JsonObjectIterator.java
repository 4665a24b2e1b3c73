// Stand-in of the management server's upgrade framework: the items of a JSON array; remove() takes the item out of it.
package com.velrino.management.upgrade.objects;

import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.Iterator;

public class JsonObjectIterator implements Iterator<JsonObject> {

    private final ArrayNode array;
    private int next;

    JsonObjectIterator(ArrayNode array) {
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return next < array.size();
    }

    @Override
    public JsonObject next() {
        return new JsonObject(array.get(next++));
    }

    @Override
    public void remove() {
        array.remove(--next);
    }
}
