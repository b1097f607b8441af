// Stand-in for Play Games v2's EventsClient: counts increments per event id; load returns the events counted so far.
package com.google.android.gms.games;

import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventsClient {
    private final Map<String, Long> counts = new ConcurrentHashMap<>();

    EventsClient() {}

    public void increment(String id, int n) { counts.merge(id, (long) n, Long::sum); }

    public Task<AnnotatedData<EventBuffer>> load(boolean forceReload) {
        return loadByIds(forceReload, counts.keySet().toArray(new String[0]));
    }

    public Task<AnnotatedData<EventBuffer>> loadByIds(boolean forceReload, String... ids) {
        return Tasks.call(() -> {
            PlayGames.player();
            List<Event> list = new ArrayList<>();
            for (String id : Arrays.asList(ids)) if (counts.containsKey(id)) list.add(new Event(id, counts.get(id)));
            return new AnnotatedData<>(new EventBuffer(list));
        });
    }
}
