// Stand-in for the VK SDK's VKScope (the scope the login asks for).
package com.vk.api.sdk.auth;

public enum VKScope {
    /**
     * Only EMAIL here; the VK SDK's VKScope has many more scopes.
     */
    EMAIL
}
