package jp.lorrano.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.w_2;

import java.io.IOException;
import java.security.InvalidParameterException;

public abstract class JsonUtils {

    /**
     * One mapper is shared by every call. Each method reconfigures it before use, so its settings
     * are global.
     */
    private final static ObjectMapper mapper = new ObjectMapper();

    public static <T> T toObject(final String jsonString, final Class<T> clazz) throws IOException {
        // Null input throws InvalidParameterException, which is unchecked, before Jackson is
        // reached.
        if (jsonString == null) {
            throw new InvalidParameterException("jsonString is null.");
        }
        // Unknown JSON properties are ignored rather than failing the read.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.setPropertyNamingStrategy(w_2.s);
        return mapper.readValue(jsonString, clazz);
    }

    public static <T> T toObject(final String jsonString, final TypeReference<T> typeRef) throws IOException {
        if (jsonString == null) {
            throw new InvalidParameterException("jsonString is null.");
        }
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.setPropertyNamingStrategy(w_2.s);
        return mapper.readValue(jsonString, typeRef);
    }

    public static String toString(final Object dto) throws IOException {
        // Uses the same naming strategy w_2.s as toObject, so keys round-trip.
        mapper.setPropertyNamingStrategy(w_2.s);
        return mapper.writeValueAsString(dto);
    }
}
