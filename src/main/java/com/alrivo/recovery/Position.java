package com.alrivo.recovery;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoSerializable;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A Position is an immutable snapshot of Paths, one for each initial Stemma of a lineage.
 * <p>
 * Its Kryo form is the legacy layout that ImmutableStemma.fromKryo still reads: an int count of
 * paths, then for each path an int count of items, each item written with its class, then the low
 * and high SourcePositions written with their class. The at-or-after marker is not part of that
 * layout, so a Position read back from Kryo has "@" on every path.
 */
public class Position implements Serializable, KryoSerializable {
	private static final long serialVersionUID = 3620129407154563517L;

	private Set<Path> paths;

	private Position() {
		/* Needed for Kryo deserialization */
		this.paths = Collections.emptySet();
	}

	/**
	 * The paths are copied; equal paths are kept once.
	 */
	public Position(Collection<Path> paths) {
		this.paths = Collections.unmodifiableSet(new LinkedHashSet<Path>(paths));
	}

	public Collection<Path> values() {
		return paths;
	}

	public boolean isEmpty() {
		return paths.isEmpty();
	}

	@Override
	public void write(Kryo kryo, Output output) {
		output.writeInt(paths.size());
		for (Path path : paths) {
			output.writeInt(path.size());
			for (int i = 0; i < path.size(); i++) {
				kryo.writeClassAndObject(output, path.getPathComponent(i));
			}
			kryo.writeClassAndObject(output, path.getLowSourcePosition());
			kryo.writeClassAndObject(output, path.getHighSourcePosition());
		}
	}

	@Override
	public void read(Kryo kryo, Input input) {
		Set<Path> result = new LinkedHashSet<Path>();
		int numPaths = input.readInt();
		for (int c = 0; c < numPaths; c++) {
			int numItems = input.readInt();
			Path.Item[] items = new Path.Item[numItems];
			for (int i = 0; i < numItems; i++) {
				items[i] = (Path.Item) kryo.readClassAndObject(input);
			}
			SourcePosition low = (SourcePosition) kryo.readClassAndObject(input);
			SourcePosition high = (SourcePosition) kryo.readClassAndObject(input);
			result.add(new Path(Path.ItemList.get(items), low, high, "@"));
		}
		this.paths = Collections.unmodifiableSet(result);
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder("Position{");
		String separator = "";
		for (Path path : paths) {
			result.append(separator).append(path);
			separator = "; ";
		}
		return result.append("}").toString();
	}
}
