package com.alrivo.pool;

/**
 * A pool of resources of type T; DBResourcePool adds what a database pool is configured with.
 */
public interface ResourcePool<T> {
}
