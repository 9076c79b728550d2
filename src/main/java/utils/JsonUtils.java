package utils;

import org.json.JSONObject;

import java.io.IOException;

public class JsonUtils {

    /** Writes a list, map, array or plain value as JSON text. */
    public static String serialize(Object value) throws IOException {
        Object json = JSONObject.wrap(value);
        if (json == null) {
            throw new IOException("Cannot write as JSON: " + value);
        }
        return json.toString();
    }
}
