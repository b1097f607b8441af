// Stand-in for Play Games v2's SnapshotContents.
package com.google.android.gms.games.snapshot;

public class SnapshotContents {
    private byte[] data;

    SnapshotContents(byte[] data) { this.data = data.clone(); }

    public boolean writeBytes(byte[] content) {
        data = content.clone();
        return true;
    }

    public byte[] readFully() { return data.clone(); }
}
