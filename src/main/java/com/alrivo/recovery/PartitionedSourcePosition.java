package com.alrivo.recovery;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The position of a partitioned source: one SourcePosition per partition (distribution id), each
 * with its at-or-after flag (false for "@", true for "^"). The null key stands for a source that
 * is not partitioned.
 */
public class PartitionedSourcePosition extends SourcePosition {
	private static final long serialVersionUID = -7397620851962069374L;

	@JsonProperty
	@JsonSerialize(keyUsing = ApplicationCheckpoint.StemmaMapKeySerializer.class)
	@JsonDeserialize(keyUsing = ApplicationCheckpoint.StemmaMapKeyDeserializer.class)
	private HashMap<String, SourcePosition> sourcePositions = new HashMap<>();

	@JsonProperty
	@JsonSerialize(keyUsing = ApplicationCheckpoint.StemmaMapKeySerializer.class)
	@JsonDeserialize(keyUsing = ApplicationCheckpoint.StemmaMapKeyDeserializer.class)
	private HashMap<String, Boolean> atOrAfter = new HashMap<>();

	private PartitionedSourcePosition() {
		/* Needed for JSON deserialization */
	}

	/**
	 * Both maps are copied.
	 */
	public PartitionedSourcePosition(Map<String, SourcePosition> positions, Map<String, Boolean> atOrAfter) {
		this.sourcePositions.putAll(positions);
		this.atOrAfter.putAll(atOrAfter);
	}

	/**
	 * The live map: changes to it change this position.
	 */
	public Map<String, SourcePosition> getSourcePositions() {
		return sourcePositions;
	}

	public SourcePosition get(String partitionID) {
		return sourcePositions.get(partitionID);
	}

	/**
	 * Sets the position of one partition in place; its at-or-after flag is left as it was.
	 */
	public void put(String partitionID, SourcePosition position) {
		sourcePositions.put(partitionID, position);
	}

	/**
	 * Compares the partitions both positions hold: negative when this is at or below that on each
	 * of them and below on one, positive when it is at or above on each and above on one, 0 when
	 * they are equal on each, or when this is below on one and above on another.
	 */
	@Override
	public int compareTo(SourcePosition other) {
		PartitionedSourcePosition that = (PartitionedSourcePosition) other;
		boolean lower = false;
		boolean higher = false;
		for (Map.Entry<String, SourcePosition> entry : sourcePositions.entrySet()) {
			SourcePosition thatPosition = that.sourcePositions.get(entry.getKey());
			if (thatPosition != null) {
				int compare = entry.getValue().compareTo(thatPosition);
				lower |= compare < 0;
				higher |= compare > 0;
			}
		}
		if (lower == higher) {
			return 0;
		}
		return lower ? -1 : 1;
	}

	/**
	 * Example: "PartitionedSourcePosition{p0=@12, p1=^30}", partitions in key order, the
	 * not-partitioned entry printed as "null".
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder("PartitionedSourcePosition{");
		Map<String, SourcePosition> ordered = new TreeMap<>(Comparator.nullsFirst(Comparator.<String>naturalOrder()));
		ordered.putAll(sourcePositions);
		String separator = "";
		for (Map.Entry<String, SourcePosition> entry : ordered.entrySet()) {
			result.append(separator).append(entry.getKey()).append("=");
			result.append(Boolean.TRUE.equals(atOrAfter.get(entry.getKey())) ? "^" : "@");
			result.append(entry.getValue());
			separator = ", ";
		}
		return result.append("}").toString();
	}
}
