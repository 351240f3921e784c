/*
 * Checks that RoundRobinPartitionManager hands out owners in an order set by the server IDs, not
 * by the order of the list it is given. Two managers built from the same three UUIDs in different
 * orders must both return a, b, c and then wrap round to a.
 */
package com.alrivo.distribution;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.alrivo.uuid.UUID;

class RoundRobinPartitionManagerTest {

    @Test
    void everyManagerHandsOutServersInTheSameOrder() {
        UUID a = new UUID("00000000-0000-1000-8000-000000000001");
        UUID b = new UUID("00000000-0000-1000-8000-000000000002");
        UUID c = new UUID("f0000000-0000-1000-8000-000000000000");
        RoundRobinPartitionManager one = new RoundRobinPartitionManager(Arrays.asList(c, a, b));
        RoundRobinPartitionManager two = new RoundRobinPartitionManager(Arrays.asList(b, c, a));
        for (UUID expected : new UUID[] { a, b, c, a }) {
            assertEquals(expected, one.getOwnerForPartition());
            assertEquals(expected, two.getOwnerForPartition());
        }
    }
}
