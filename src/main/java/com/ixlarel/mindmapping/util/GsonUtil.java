package com.ixlarel.mindmapping.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson for the node models (NodeDModel): only fields marked @Expose are read and written, which
 * leaves out the parentNode back link and so the parent/child cycle.
 */
public class GsonUtil {

    private static final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public static <T> T parseJsonWithGson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    // e.g. a JSON array of nodes back to a List<NodeDModel>
    public static <T> List<T> string2ObjectArray(String json, Class<T> type) {
        // The parameterized type keeps the element class; a bare List.class would leave Gson
        // without T.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    public static String parseGsonWithJson(Object object) {
        return gson.toJson(object);
    }
}
