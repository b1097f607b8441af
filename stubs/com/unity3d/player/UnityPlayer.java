// Stand-in for Unity's player: UnitySendMessage keeps and prints each message that native code sends to a
// game object, as the engine would deliver it to the script.
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    /** Every message sent so far, as "gameObject.method: message". */
    public static final List<String> messages = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + ": " + message;
        messages.add(line);
        System.out.println(line);
    }
}
