package com.facebook.adx.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * A placement's waterfall: the wrappers in config order and the one being tried now.
 */
public class AdWrapperManager<T> {
    private final List<T> wrappers = new ArrayList<>();
    private int current = 0;

    public void add(T wrapper) {
        wrappers.add(wrapper);
    }

    /**
     * Null when the waterfall is empty.
     */
    public T currentAd() {
        return current < wrappers.size() ? wrappers.get(current) : null;
    }

    public boolean hasNext() {
        return current + 1 < wrappers.size();
    }

    /**
     * Moves on to the next wrapper and returns it.
     */
    public T nextAd() {
        current++;
        return currentAd();
    }
}
