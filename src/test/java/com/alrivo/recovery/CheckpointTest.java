/*
 * Builds an application checkpoint from a source component and a downstream component whose
 * lineage comes from the same two source partitions. It checks that the checkpoint survives a JSON
 * round trip with its low positions intact, and that the WaitPosition it derives blocks older
 * events and passes newer ones. It also checks that MultiMutableStemma JSON keeps the upstream
 * position. checkpoint() is shared with RecoveryTest, and SRC, MID and the source, parents and at
 * helpers come from StemmaTest.
 */
package com.alrivo.recovery;

import static com.alrivo.recovery.StemmaTest.MID;
import static com.alrivo.recovery.StemmaTest.SRC;
import static com.alrivo.recovery.StemmaTest.at;
import static com.alrivo.recovery.StemmaTest.parents;
import static com.alrivo.recovery.StemmaTest.source;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrivo.runtime.containers.WAEvent;
import com.alrivo.uuid.UUID;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** ApplicationCheckpoint and MultiMutableStemma JSON, lowest positions, waitPositionFor and blocksEvent. */
class CheckpointTest {

	static ApplicationCheckpoint checkpoint() {
		Map<UUID, ComponentCheckpoint> components = new HashMap<>();
		// Partition p0 is checkpointed with 3 and 4 and p1 with 2 and 8, and the asserts expect
		// at(2), from p1, as the lowest position.
		components.put(SRC, new ComponentCheckpoint(10L, SRC, Set.of(source("p0", 3, 4), source("p1", 2, 8))));
		// MID's stemma has the same two source positions as parents, so its lowest position for
		// SRC is also at(2).
		components.put(MID, new ComponentCheckpoint(10L, MID, ImmutableStemma.from(MID, null, parents(source("p0", 3, 4), source("p1", 2, 8)))));
		return new ApplicationCheckpoint(new UUID("00000000-0000-1000-8000-000000000021"), 10L, components);
	}

	@Test
	void checkpointSurvivesJsonAndMakesWaitPositions() throws Exception {
		String json = checkpoint().toJson();
		ApplicationCheckpoint back = ApplicationCheckpoint.fromJson(json);
		// Re-serialising must reproduce the first text exactly, so nothing is lost or reordered by
		// fromJson.
		assertEquals(json, back.toJson());
		assertEquals(0, back.getLowSourcePositionForComponent(SRC).compareTo(at(2)));
		assertEquals(0, back.getComponentCheckpoint(MID).getLowSourcePositionForComponent(SRC).compareTo(at(2)));

		WaitPosition wait = back.waitPositionFor(MID);
		WAEvent below = new WAEvent("old", source("p0", 1, 1).createAugmentedStemma(MID, null));
		WAEvent above = new WAEvent("new", source("p0", 5, 5).createAugmentedStemma(MID, null));
		// A p0 event at 1 lies below p0's checkpoint and is blocked, while one at 5 lies above and
		// passes.
		assertTrue(wait.blocksEvent(below));
		assertFalse(wait.blocksEvent(above));
		assertTrue(wait.isEmpty());
		// A source event on p1 at 1 is below p1's checkpoint at 2, so SRC's own wait position
		// blocks it too.
		assertTrue(back.waitPositionFor(SRC).blocksEvent(new WAEvent("src", source("p1", 1, 1))));
	}

	@Test
	void multiMutableStemmaJsonKeepsMedialLineage() throws Exception {
		MultiMutableStemma medial = new MultiMutableStemma(MutableStemma.from(source("p0", 5, 6).createAugmentedStemma(MID, null)));
		JsonNode json = new ObjectMapper().readTree(medial.toJson());
		// The pointer goes through the key made of MID and ":null", after the null second
		// argument, to the first parent's high sequence number, expected to be 6 from source p0
		// with 5 and 6.
		assertEquals(6, json.at("/mutableStemmas/" + MID + ":null/parents/0/highSourcePosition/sequenceNo").asInt());
	}
}
