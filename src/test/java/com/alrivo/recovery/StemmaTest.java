/*
 * Exercises ImmutableStemma and its mutable counterparts. The helpers build SRC source stemmas
 * over one file and key them into parent maps. The three tests cover the choice of stemma class by
 * parent count, conversion to paths and positions, widening merges through MultiMutableStemma and
 * PathManager, and Kryo round trips both inside a WAEvent and for a Position written as a plain
 * Kryo object.
 */
package com.alrivo.recovery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrivo.runtime.containers.WAEvent;
import com.alrivo.uuid.UUID;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Build stemmas, merge, convert to paths and positions, Kryo round trip inside WAEvent. */
class StemmaTest {
	/**
	 * Every path is checked to start at SRC and end at END; MID is the single intermediate step.
	 */
	static final UUID SRC = new UUID("00000000-0000-1000-8000-0000000000a1");
	static final UUID MID = new UUID("00000000-0000-1000-8000-0000000000b2");
	static final UUID END = new UUID("00000000-0000-1000-8000-0000000000c3");

	/**
	 * All positions name the same file "f" and differ only in seq.
	 */
	static JSONSourcePosition at(long seq) {
		return new JSONSourcePosition("f", seq);
	}

	/**
	 * A source stemma for SRC on one partition covering low..high with the "@" marker; the merge
	 * test brings in "^" lows to show which marker a widened low keeps.
	 */
	static ImmutableStemma source(String partition, long low, long high) {
		return ImmutableStemma.from(SRC, partition, at(low), at(high), "@");
	}

	/**
	 * A plain HashMap put, so a later parent with an equal key() replaces the earlier one.
	 */
	static HashMap<String, ImmutableStemma> parents(ImmutableStemma... stemmas) {
		HashMap<String, ImmutableStemma> result = new HashMap<>();
		for (ImmutableStemma stemma : stemmas) {
			result.put(stemma.key(), stemma);
		}
		return result;
	}

	/**
	 * Registration is off so events, stemmas and positions can be written without registering
	 * their classes first.
	 */
	static Kryo kryo() {
		Kryo kryo = new Kryo();
		kryo.setRegistrationRequired(false);
		return kryo;
	}

	@Test
	void buildsStemmasIntoPathsAndSurvivesKryoInsideEvent() {
		ImmutableStemma one = source("p0", 1, 4).createAugmentedStemma(MID, null);
		// Two parents give a two-parent stemma, which toKryo asserts
		ImmutableStemma two = ImmutableStemma.from(MID, null, parents(source("p0", 1, 4), source("p1", 2, 8)));
		// Three parents: one (SRC to MID on p0) and two direct sources, so toPaths gives three
		// paths, each from SRC to END with distribution "x".
		ImmutableStemma many = ImmutableStemma.from(END, "x", parents(one, source("p1", 2, 8), source("p2", 3, 5)));
		assertInstanceOf(OneParentMedialImmutableStemma.class, one);
		assertInstanceOf(TwoParentMedialImmutableStemma.class, two);
		assertInstanceOf(ManyParentMedialImmutableStemma.class, many);
		List<Path> paths = many.toPaths();
		assertEquals(3, paths.size());
		assertEquals(3, many.toPosition().values().size());
		for (Path path : paths) {
			assertEquals(SRC, path.getPathComponent(0).getComponentUUID());
			assertEquals(END, path.getPathComponent(path.size() - 1).getComponentUUID());
			assertEquals("x", path.getPathComponent(path.size() - 1).getDistributionID());
		}

		// Positions come from SourcePositionTest.maria instead of at(), so the loop also
		// round-trips that position kind.
		ImmutableStemma maria = ImmutableStemma.from(SRC, "m", SourcePositionTest.maria(1), SourcePositionTest.maria(2), "@");
		for (ImmutableStemma stemma : new ImmutableStemma[] { source("p0", 1, 4), one, two, many, maria }) {
			// A max size of -1 lets the Output grow past 1024 bytes without limit.
			Output output = new Output(1024, -1);
			kryo().writeObject(output, new WAEvent("row", stemma));
			WAEvent back = kryo().readObject(new Input(output.toBytes()), WAEvent.class);
			assertEquals("row", back.data);
			assertEquals(stemma.getClass(), back.position.getClass());
			// Compared as sets, so the order toPaths returns does not matter.
			assertEquals(new HashSet<>(stemma.toPaths()), new HashSet<>(back.position.toPaths()));
		}
		// A high position without a low one is written with its class
		Output highOnly = new Output(256, -1);
		// The low position is null here; the high one must come back with the same text.
		ImmutableStemma.toKryo(kryo(), highOnly, ImmutableStemma.from(SRC, "p0", null, at(4), "@"));
		assertEquals(at(4).toString(), ImmutableStemma.fromKryo(kryo(), new Input(highOnly.toBytes())).getHighSourcePosition().toString());
	}

	@Test
	void mergesWidenStemmasAndPathsWithTheSameItems() {
		// Starts from p0 at 5..6 through MID; merging 2..5 on p0 and then 7..7 on p1 leaves two
		// paths, one per partition.
		MultiMutableStemma wide = new MultiMutableStemma(MutableStemma.from(source("p0", 5, 6).createAugmentedStemma(MID, null)));
		wide.mergeWider(source("p0", 2, 5).createAugmentedStemma(MID, null));
		wide.mergeWider(source("p1", 7, 7).createAugmentedStemma(MID, null));
		PathManager manager = new PathManager(List.copyOf(wide.toPosition().values()));
		assertEquals(2, manager.values().size());
		// A "^" low at 1 widens the p0 path through MID, while a path on p1 with no MID step adds
		// a third distinct path.
		manager.mergeWiderPath(new Path(SRC, "p0", at(1), at(3), "^").copyAugmentedWith(Path.Item.get(MID, null)));
		manager.mergeWiderPath(new Path(SRC, "p1", at(1), at(1), "@"));
		assertEquals(3, manager.toPosition().values().size());
		// The path through MID from p0 widened to 1..6, with the marker of the low it took
		assertTrue(manager.values().contains(new Path(SRC, "p0", at(1), at(6), "^").copyAugmentedWith(Path.Item.get(MID, null))));
		// Of the two lows at 1, the "@" one is the lowest
		assertEquals(1, manager.getLowSourcePositionForComponent(SRC).size());
		// Lows per partition for SRC, printed marker first: p0 keeps "^" at 1 and p1 keeps "@" at
		// 1.
		PartitionedSourcePosition lows = manager.getPartitionedSourcePositionForComponent(SRC);
		assertEquals("PartitionedSourcePosition{p0=^" + at(1) + ", p1=@" + at(1) + "}", lows.toString());
	}

	@Test
	void legacyKryoPositionReadsAsStemma() {
		// Written with writeClassAndObject as a Position rather than through toKryo, so fromKryo
		// has to read that form too.
		Position legacy = source("p0", 1, 4).createAugmentedStemma(MID, "m").toPosition();
		// As inside an event stream: class names are not reset after the Position's class
		Kryo writer = kryo();
		writer.setAutoReset(false);
		Kryo reader = kryo();
		reader.setAutoReset(false);
		Output output = new Output(1024, -1);
		writer.writeClassAndObject(output, legacy);
		ImmutableStemma back = ImmutableStemma.fromKryo(reader, new Input(output.toBytes()));
		assertEquals(new HashSet<>(legacy.values()), new HashSet<>(back.toPaths()));
		assertTrue(back.getParents().iterator().next().isInitial());
	}
}
