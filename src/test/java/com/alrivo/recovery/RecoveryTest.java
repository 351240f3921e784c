/*
 * Checks the restart positions Recovery derives from the shared CheckpointTest checkpoint. It also
 * checks how SourcePositionUtil.getLowerSourcePosition merges a consumed position into a restart
 * position, partition by partition.
 */
package com.alrivo.recovery;

import static com.alrivo.recovery.StemmaTest.SRC;
import static com.alrivo.recovery.StemmaTest.at;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** Restart positions of a two-partition source, and the lower of checkpoint and consumption. */
class RecoveryTest {

	@Test
	void restartPositionsOfTwoPartitions() {
		ApplicationCheckpoint ac = CheckpointTest.checkpoint();
		PartitionedSourcePosition restart = Recovery.getPartitionedSourcePositionForComponent(SRC, ac);
		// Each partition restarts at its own low position, p0 at 3 and p1 at 2, both printed with
		// the @ marker.
		assertEquals("PartitionedSourcePosition{p0=@" + at(3) + ", p1=@" + at(2) + "}", restart.toString());
		Path low = Recovery.getLowSourcePositionForComponent(SRC, ac);
		// The overall low path runs through p1, because at(2) is below p0's 3.
		assertEquals("p1", low.getPathComponent(0).getDistributionID());
		assertEquals(0, low.getLowSourcePosition().compareTo(at(2)));
		// With no checkpoint, the result is null rather than an empty position.
		assertNull(Recovery.getPartitionedSourcePositionForComponent(SRC, null));

		PartitionedSourcePosition consumed = new PartitionedSourcePosition(Map.of("p0", at(1), "p2", at(0)), Map.of("p0", false, "p2", false));
		// getLowerSourcePosition updates the restart object in place and returns it: p0 drops from
		// 3 to the consumed 1, p1 keeps 2 because nothing was consumed there, and p2, absent from
		// the restart position, is not added.
		assertSame(restart, SourcePositionUtil.getLowerSourcePosition(restart, consumed));
		assertEquals("PartitionedSourcePosition{p0=@" + at(1) + ", p1=@" + at(2) + "}", restart.toString());
	}

	@Test
	void unpartitionedPositionIsLoweredOnlyByTheNullPartition() {
		PartitionedSourcePosition unpartitioned = new PartitionedSourcePosition(java.util.Collections.singletonMap(null, at(4)),
				java.util.Collections.singletonMap(null, false));
		// A plain position is lowered only by the null-key partition: at(5) against 4 gives 4,
		// while the same 4 held under p0 leaves at(5) unchanged.
		assertEquals(0, SourcePositionUtil.getLowerSourcePosition(at(5), unpartitioned).compareTo(at(4)));
		PartitionedSourcePosition onP0 = new PartitionedSourcePosition(Map.of("p0", at(4)), Map.of("p0", false));
		assertEquals(0, SourcePositionUtil.getLowerSourcePosition(at(5), onP0).compareTo(at(5)));
	}
}
