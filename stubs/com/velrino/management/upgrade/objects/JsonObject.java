// Stand-in of the management server's upgrade framework: a stored object's JSON; edits change the node it was made from.
package com.velrino.management.upgrade.objects;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class JsonObject {

    private final JsonNode node;

    public JsonObject(JsonNode node) {
        this.node = node;
    }

    public JsonObject get(String name) {
        return wrap(node.get(name));
    }

    public JsonObject getFromArray(int index) {
        return wrap(node.get(index));
    }

    public void insertToArray(JsonObject item) {
        ((ArrayNode) node).add(item.node);
    }

    public void insertStringToArray(String item) {
        ((ArrayNode) node).add(item);
    }

    public void put(String name, JsonObject value) {
        ((ObjectNode) node).set(name, value.node);
    }

    public JsonObjectIterator getIterator() {
        return node.isArray() ? new JsonObjectIterator((ArrayNode) node) : null;
    }

    @Override
    public String toString() {
        return node.toString();
    }

    private static JsonObject wrap(JsonNode node) {
        return node == null ? null : new JsonObject(node);
    }
}
