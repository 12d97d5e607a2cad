package com.ixlarel.mindmapping.util;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

/**
 * Plain Gson (every field) for the exchange beans: .mindnet export/import, formulas, id lists and
 * request bodies.
 */
public class GsonUtilNew {

    private static final Gson gson = new Gson();

    public static <T> T parseJsonWithGson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static <T> List<T> string2ObjectArray(String json, Class<T> type) {
        return gson.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    public static String parseGsonWithJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Reads a boolean written as true/false, as a number (0 is false) or as a string ("1" or
     * "true"); writes true/false.
     */
    public static class BooleanTypeAdapter extends TypeAdapter<Boolean> {

        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            // A null Boolean is written as JSON null.
            out.value(value);
        }

        @Override
        public Boolean read(JsonReader in) throws IOException {
            switch (in.peek()) {
                case NUMBER:
                    // Any non-zero number is true, e.g. 2 or 0.5.
                    return in.nextDouble() != 0;
                case STRING:
                    String s = in.nextString();
                    // Other strings such as "0" or "yes" are false; "TRUE" is true because
                    // parseBoolean ignores case.
                    return "1".equals(s) || Boolean.parseBoolean(s);
                case NULL:
                    in.nextNull();
                    return null;
                default:
                    // Anything else must be a JSON boolean; an object or array makes nextBoolean
                    // throw.
                    return in.nextBoolean();
            }
        }
    }
}
