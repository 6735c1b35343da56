package com.xiaomi.mifi.api;

import com.xiaomi.mifi.RouterError;

/**
 * Reports the yes/no outcome of a router operation, or a RouterError instead.
 */
public interface BooleanListener {

    /**
     * This method will be called when the router returns the result of an operation.
     * @param success whether operation succeeded
     */
    void onResult(boolean success);

    /**
     * This method will be called on failure.
     * @param error error
     */
    void onError(RouterError error);

}
