package com.alrivo.distribution;

/**
 * Something placed in a partition: either by the given partition id, when usePartitionId is true,
 * or by its partition key.
 */
public interface Partitionable {
    boolean usePartitionId();

    Object getPartitionKey();

    int getPartitionId();
}
