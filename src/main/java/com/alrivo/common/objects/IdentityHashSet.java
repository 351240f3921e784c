package com.alrivo.common.objects;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * A set that tells its members apart by identity (==), never by equals, so two equal but distinct
 * objects are both members.
 */
public final class IdentityHashSet<T> {
    private final Set<T> items;

    public IdentityHashSet(int expectedItems) {
        items = Collections.newSetFromMap(new IdentityHashMap<T, Boolean>(expectedItems));
    }

    public boolean add(T item) {
        return items.add(item);
    }

    public boolean contains(Object item) {
        return items.contains(item);
    }

    public void clear() {
        items.clear();
    }
}
