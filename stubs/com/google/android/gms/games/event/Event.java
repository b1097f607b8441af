// Stand-in for Play Games v2's Event: the stand-in knows no event names, so the id stands for the name.
package com.google.android.gms.games.event;

public class Event {
    private final String id;
    private final long value;

    public Event(String id, long value) {
        this.id = id;
        this.value = value;
    }

    public String getEventId() { return id; }

    public String getName() { return id; }

    public String getDescription() { return ""; }

    public long getValue() { return value; }

    public String getFormattedValue() { return String.valueOf(value); }

    public boolean isVisible() { return true; }
}
