/*
 * Checks six SourcePosition types: a lower and a higher instance must order correctly and come
 * back from a ComponentCheckpoint JSON round trip with the same class, order and toString. Each
 * pair is stored as the low and high of an ImmutableStemma keyed "d" plus its index, all with
 * atOrAfter "^". That key lets the loop after deserialising find each pair again. MariaDB GTID
 * order and text form are pinned as well.
 */
package com.alrivo.recovery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrivo.proc.GGCheckpoint;
import com.alrivo.uuid.UUID;
import com.taldadex.gtid.MariaDBGTID;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** Order and JSON round trip (inside a ComponentCheckpoint) of SourcePosition types; GTID order. */
class SourcePositionTest {

	/**
	 * Besides the given key, a fixed p9 entry at 50 marked false is added, so each instance spans
	 * two partitions; in toString true shows as ^ and false as @, as the expected string below
	 * shows.
	 */
	static PartitionedSourcePosition partitioned(String key, long seq, boolean after) {
		Map<String, SourcePosition> positions = new HashMap<>();
		Map<String, Boolean> atOrAfter = new HashMap<>();
		positions.put(key, new JSONSourcePosition("f", seq));
		atOrAfter.put(key, after);
		positions.put("p9", new JSONSourcePosition("f", 50));
		atOrAfter.put("p9", false);
		return new PartitionedSourcePosition(positions, atOrAfter);
	}

	/** Two operations at one GTID. */
	static MariaDBSourcePosition maria(long operation) {
		// Both operations share GTID 0-1-5 with previous GTID 0-1-4, so only the operation number
		// separates them.
		return new MariaDBSourcePosition(new MariaDBGTID("0-1-5"), new MariaDBGTID("0-1-4"), operation);
	}

	@Test
	void positionsOrderAndSurviveCheckpointJson() throws Exception {
		GGCheckpoint gg = new GGCheckpoint();
		gg.setSourceName("trail");
		// ggNext copies gg and then gets record index 1, and it must sort after gg.
		GGCheckpoint ggNext = new GGCheckpoint(gg);
		ggNext.recordIndex(1);
		// In the JMS pair the BigInteger decides before the last number (1 with 9 sorts below 2
		// with 1); the MSJet pair expects "9" below "10", which a plain string comparison would
		// reverse.
		SourcePosition[][] lowHigh = {
				{ new JSONSourcePosition("a.json", 3), new JSONSourcePosition("a.json", 4) },
				{ new JMSSourcePosition("q", BigInteger.ONE, 9), new JMSSourcePosition("q", BigInteger.TWO, 1) },
				{ partitioned(null, 5, true), partitioned(null, 6, false) },
				{ gg.getSourcePosition(), ggNext.getSourcePosition() },
				{ maria(1), maria(2) },
				{ new MSJetSourcePosition("L1", "L2", "9"), new MSJetSourcePosition("L1", "L2", "10") } };
		UUID source = new UUID("00000000-0000-1000-8000-000000000019");
		Set<ImmutableStemma> stemmas = new HashSet<>();
		for (int i = 0; i < lowHigh.length; i++) {
			assertTrue(lowHigh[i][0].compareTo(lowHigh[i][1]) < 0 && lowHigh[i][1].compareTo(lowHigh[i][0]) > 0);
			stemmas.add(ImmutableStemma.from(source, "d" + i, lowHigh[i][0], lowHigh[i][1], "^"));
		}
		String json = new ComponentCheckpoint(7L, source, stemmas, "state").toJson();
		ComponentCheckpoint back = ComponentCheckpoint.fromJson(json);
		// Re-serialising must reproduce the text exactly.
		assertEquals(json, back.toJson());
		for (int i = 0; i < lowHigh.length; i++) {
			ImmutableStemma stemma = back.getCheckpointStemmas().get("d" + i);
			assertEquals("^", stemma.getAtOrAfter());
			SourcePosition[] read = { stemma.getLowSourcePosition(), stemma.getHighSourcePosition() };
			for (int j = 0; j < 2; j++) {
				assertEquals(lowHigh[i][j].getClass(), read[j].getClass());
				assertEquals(0, read[j].compareTo(lowHigh[i][j]));
				assertEquals(lowHigh[i][j].toString(), read[j].toString());
			}
		}
		// The null partition key must come back from JSON, where object keys are strings, as a
		// real null key.
		PartitionedSourcePosition partitionedBack = (PartitionedSourcePosition) back.getCheckpointStemmas().get("d2").getLowSourcePosition();
		assertTrue(partitionedBack.getSourcePositions().containsKey(null));
		assertEquals("PartitionedSourcePosition{null=^JSONSourcePosition [sourceName = f, sequenceNo = 5], "
				+ "p9=@JSONSourcePosition [sourceName = f, sequenceNo = 50]}", partitionedBack.toString());
	}

	@Test
	void gtidsOrderBySequence() {
		MariaDBGTID first = new MariaDBGTID("0-1-41");
		// The long constructor takes the three parts in the same order as the dashed text, as
		// getGtid shows: 0, 2, 42 gives "0-2-42".
		MariaDBGTID second = new MariaDBGTID(0L, 2L, 42L);
		assertTrue(first.compareTo(second) < 0 && second.compareTo(first) > 0);
		// The copy constructor gives a GTID that compares equal to its source.
		assertEquals(0, new MariaDBGTID(first).compareTo(first));
		assertEquals("0-2-42", second.getGtid());
		assertFalse(new MariaDBGTID("").equals(first));
	}
}
