// Stand-in for the VK SDK's VK: keeps the token-expired handlers it is given (the stand-in holds no token, so none expires).
package com.vk.api.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VK {
    public static final List<VKTokenExpiredHandler> tokenExpiredHandlers = new CopyOnWriteArrayList<>();

    public static void addTokenExpiredHandler(VKTokenExpiredHandler handler) { tokenExpiredHandlers.add(handler); }
}
