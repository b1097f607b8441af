// Stand-in for Play Games v2's SnapshotsClient: saved games kept in memory for the run; one device, so never a
// conflict. Opening a missing save without create fails.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SnapshotsClient {
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;
    private final Map<String, Snapshot> saves = new LinkedHashMap<>();

    SnapshotsClient() {}

    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        return Tasks.call(() -> {
            PlayGames.player();
            Snapshot s = saves.get(name);
            if (s == null && !createIfNotFound) throw new ApiException(4000, "Snapshot not found: " + name);
            if (s == null) saves.put(name, s = new Snapshot(new SnapshotMetadata(name, "", System.currentTimeMillis()), new byte[0]));
            return new DataOrConflict<>(s.copy());
        });
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        return Tasks.call(() -> {
            String name = snapshot.getMetadata().getUniqueName();
            SnapshotMetadata m = new SnapshotMetadata(name, change.getDescription(), System.currentTimeMillis());
            saves.put(name, new Snapshot(m, snapshot.getSnapshotContents().readFully()));
            return m;
        });
    }

    public Task<Void> discardAndClose(Snapshot snapshot) {
        return Tasks.call(() -> null);
    }

    public Task<String> delete(SnapshotMetadata metadata) {
        return Tasks.call(() -> {
            if (saves.remove(metadata.getUniqueName()) == null) throw new ApiException(4000, "Snapshot not found");
            return metadata.getUniqueName();
        });
    }

    public Task<AnnotatedData<SnapshotMetadataBuffer>> load(boolean forceReload) {
        return Tasks.call(() -> {
            PlayGames.player();
            ArrayList<SnapshotMetadata> list = new ArrayList<>();
            for (Snapshot s : saves.values()) list.add(s.getMetadata());
            return new AnnotatedData<>(new SnapshotMetadataBuffer(list));
        });
    }

    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) { this.data = data; }

        public boolean isConflict() { return false; }

        public T getData() { return data; }
    }
}
