/*
 * Turns any object into a JSON string through one shared Jackson ObjectMapper, rethrowing its
 * checked IOException as UncheckedIOException so callers need no try block.
 */
package io.lanrara.common.util;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.codehaus.jackson.map.ObjectMapper;

public class JsonUtil {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Writes the object as a JSON string.
     */
    public static String getJsonFromObject(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
