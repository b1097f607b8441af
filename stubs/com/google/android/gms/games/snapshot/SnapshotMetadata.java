// Stand-in for Play Games v2's SnapshotMetadata: played time is not tracked (-1).
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {
    private final String name, description;
    private final long modified;

    public SnapshotMetadata(String name, String description, long modified) {
        this.name = name;
        this.description = description;
        this.modified = modified;
    }

    public String getUniqueName() { return name; }

    public String getDescription() { return description; }

    public long getLastModifiedTimestamp() { return modified; }

    public long getPlayedTime() { return -1; }
}
