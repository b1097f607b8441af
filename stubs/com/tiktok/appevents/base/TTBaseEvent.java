// Stand-in for the TikTok Business SDK's TTBaseEvent: an event name with its properties.
package com.tiktok.appevents.base;

import org.json.JSONObject;

public class TTBaseEvent {
    private final String name;
    private final JSONObject properties;

    protected TTBaseEvent(Builder b) {
        name = b.name;
        properties = b.properties;
    }

    public static Builder newBuilder(String name) { return new Builder(name); }

    @Override
    public String toString() { return name + " " + properties; }

    public static class Builder {
        private final String name;
        private final JSONObject properties = new JSONObject();

        protected Builder(String name) { this.name = name; }

        public Builder addProperty(String key, Object value) {
            try {
                properties.put(key, value);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        public TTBaseEvent build() { return new TTBaseEvent(this); }
    }
}
