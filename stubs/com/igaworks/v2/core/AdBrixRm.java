/*
 * Stand-in for the AdBrix ad-event SDK, which no registry here serves: it keeps the events handed
 * to it and sends nothing.
 */
package com.igaworks.v2.core;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdBrixRm {

    /** Every event handed over, oldest first: its name and attributes. */
    public static final List<Map.Entry<String, AttrModel>> events = new ArrayList<>();

    public static void event(String name, AttrModel attr) {
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("an event needs a name");
        }
        events.add(new AbstractMap.SimpleEntry<>(name, attr));
    }

    public static class AttrModel {
        public final Map<String, Object> attrs = new LinkedHashMap<>();

        public AttrModel setAttrs(String key, Object value) {
            attrs.put(key, value);
            return this;
        }
    }
}
