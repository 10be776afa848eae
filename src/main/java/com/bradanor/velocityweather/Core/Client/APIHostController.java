/*
 * Hands out the configured API hosts in turn, so consecutive requests are spread over all of them
 * (with hosts A, B and C, get returns A, B, C, A, ...). The list is replaced as a whole by
 * SDKConfiguration.setAPIHosts.
 */
package com.bradanor.velocityweather.Core.Client;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Round-robin source of API hosts.
 */
public final class APIHostController {
    /**
     * Replaced, never modified, so readers on other threads always see a complete list.
     */
    private volatile List<String> hosts = Collections.emptyList();
    private final AtomicInteger next = new AtomicInteger();

    public void setHosts(@NonNull List<String> hosts) {
        this.hosts = Collections.unmodifiableList(new ArrayList<>(hosts));
    }

    /**
     * The next host in turn.
     *
     * @throws IllegalStateException when no hosts have been set
     */
    @NonNull
    public String get() {
        List<String> current = hosts;
        if (current.isEmpty()) {
            throw new IllegalStateException("No API hosts set; call SDKConfiguration.setAPIHosts first");
        }
        // floorMod keeps the index valid after the counter wraps around to negative values.
        return current.get(Math.floorMod(next.getAndIncrement(), current.size()));
    }
}
