/*
 * Converts between JSON text and Java objects through one shared Jackson ObjectMapper using
 * snake_case keys. Each call reapplies its settings on that mapper before use. The settings
 * persist across calls, so readers and the writer always run with the same naming.
 */
package jp.lorrano.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;

import java.io.IOException;
import java.security.InvalidParameterException;

public abstract class JsonUtils {

    /**
     * A single mapper shared by all calls; changing its configuration here affects every later
     * conversion.
     */
    private final static ObjectMapper mapper = new ObjectMapper();

    public static <T> T toObject(final String jsonString, final Class<T> clazz) throws JsonProcessingException {
        // Null input is rejected with an unchecked InvalidParameterException before Jackson is
        // reached.
        if (jsonString == null) {
            throw new InvalidParameterException("jsonString is null.");
        }
        // JSON keys with no matching property are ignored instead of failing the read.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // A JSON key such as "user_id" maps to the Java property userId.
        mapper.setPropertyNamingStrategy(PropertyNamingStrategies.SNAKE_CASE);
        return mapper.readValue(jsonString, clazz);
    }

    public static <T> T toObject(final String jsonString, final TypeReference<T> typeRef) throws IOException {
        if (jsonString == null) {
            throw new InvalidParameterException("jsonString is null.");
        }
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.setPropertyNamingStrategy(PropertyNamingStrategies.SNAKE_CASE);
        return mapper.readValue(jsonString, typeRef);
    }

    public static String toString(final Object dto) throws JsonProcessingException {
        // Uses the same naming strategy (snake_case) as toObject, so keys round-trip.
        mapper.setPropertyNamingStrategy(PropertyNamingStrategies.SNAKE_CASE);
        return mapper.writeValueAsString(dto);
    }
}
