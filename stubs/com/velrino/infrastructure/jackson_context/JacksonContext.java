// Stand-in of the management server's Jackson context: one shared ObjectMapper.
package com.velrino.infrastructure.jackson_context;

import com.fasterxml.jackson.databind.ObjectMapper;

public final class JacksonContext {

    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    public static ObjectMapper getObjectMapper() {
        return OBJECT_MAPPER;
    }
}
