package com.star.union.network.plugin.interfaces;

import com.star.union.network.entity.response.ResponseWrapper;

public interface MDAListener {
    /**
     * Receives the raw wrapper; it is untyped.
     */
    void mdaResult(ResponseWrapper wrapper);
}
