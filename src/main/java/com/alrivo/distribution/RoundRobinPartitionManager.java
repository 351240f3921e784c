/*
 * Hands out server UUIDs in turn: the constructor copies and sorts the given list, and each
 * getOwnerForPartition call advances a cursor that wraps back to the start.
 */
package com.alrivo.distribution;

import com.alrivo.uuid.UUID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoundRobinPartitionManager {

    private List<UUID> buckets;
    /**
     * Starts at -1 so the first call returns index 0; with three buckets successive calls yield
     * indexes 0, 1, 2, 0.
     */
    private Integer nextBucketIndex = -1;

    public RoundRobinPartitionManager(List<UUID> servers) {
        buckets = new ArrayList<UUID>(servers.size());
        buckets.addAll(servers);
        Collections.sort(buckets);
    }

    public UUID getOwnerForPartition() {
    	// On an empty list size() - 1 is -1, which matches the initial cursor, so it resets to 0
    	// and get(0) throws IndexOutOfBoundsException.
    	if (nextBucketIndex == buckets.size() - 1) {
    		nextBucketIndex = 0;
    	} else {
    		nextBucketIndex++;
    	}
    	return buckets.get(nextBucketIndex);
    }

}
