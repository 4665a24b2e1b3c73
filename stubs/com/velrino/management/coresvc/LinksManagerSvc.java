// Stand-in of the management server's links service: in every stored object, each reference to one uid becomes another.
package com.velrino.management.coresvc;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.velrino.management.coresvc.replace_criteria.ReplaceAllInUsingCriteria;

public class LinksManagerSvc {

    private final ObjectNode objects;

    public LinksManagerSvc(ObjectNode objects) {
        this.objects = objects;
    }

    public void replaceByReplaceCriteria(ReplaceAllInUsingCriteria criteria) {
        replace(objects, criteria.getReplacedUid().toString(), criteria.getReplacingUid().toString());
    }

    private static JsonNode replace(JsonNode node, String from, String to) {
        if (node.isTextual() && node.asText().equals(from)) {
            return TextNode.valueOf(to);
        }
        if (node.isObject()) {
            node.fieldNames().forEachRemaining(name -> ((ObjectNode) node).set(name, replace(node.get(name), from, to)));
        }
        for (int i = 0; node.isArray() && i < node.size(); i++) {
            ((ArrayNode) node).set(i, replace(node.get(i), from, to));
        }
        return node;
    }
}
