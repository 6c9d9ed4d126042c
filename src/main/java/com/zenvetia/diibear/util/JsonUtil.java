/*
 * Maps JSON strings or parsed elements onto classes or generic types through one shared Gson
 * instance.
 */
package com.zenvetia.diibear.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Gson mapping of response bodies and parsed elements.
 */
public class JsonUtil {
    /**
     * Gson is thread-safe, so every caller shares this single instance.
     */
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> T fromJson(JsonElement json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
