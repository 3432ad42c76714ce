/*
 * Builds Gson instances that write null fields as JSON null and skip any field marked with the
 * nested Exclude annotation, through ReqExclusionStrategy; the second factory also registers one
 * caller-supplied type adapter for the given class.
 */
package com.ralrevex.network.model;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class GsonHelper {

    // GSON 모듈 전용

    public static Gson getGson() {
        // A new Gson is built on every call, so no instance or configuration is shared between
        // callers.
        return new GsonBuilder()
                .setExclusionStrategies(new ReqExclusionStrategy())
                .serializeNulls()
                .create();

    }

    public static Gson getGson(Class<?> typeClass, Object typeAdapter) {
        return new GsonBuilder()
                .setExclusionStrategies(new ReqExclusionStrategy())
                .serializeNulls()
                .registerTypeAdapter(typeClass, typeAdapter)
                .create();
    }


    /**
     * RUNTIME retention is required because the exclusion strategy reads this annotation by
     * reflection while serializing.
     */
    @Target({ElementType.FIELD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Exclude {}

    public static class ReqExclusionStrategy implements ExclusionStrategy {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // @Exclude 가 붙은 필드는 직렬/역직렬화에서 제외
            return (f.getAnnotation(Exclude.class) != null);
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // Whole classes are never skipped; exclusion works field by field only.
            return false;
        }

    }



}
