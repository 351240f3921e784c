package com.alrivo.recovery;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Position of a file reader: it holds the reader's CheckpointDetail and orders by it. Each reader
 * names the concrete class of its detail, which is how the detail is read back from JSON.
 */
public abstract class BaseReaderSourcePosition extends SourcePosition {
	private static final long serialVersionUID = -6119380946913716433L;

	private static final ObjectMapper detailMapper = new ObjectMapper();

	@JsonProperty
	protected CheckpointDetail recordCheckpoint;

	protected BaseReaderSourcePosition() {
		/* Needed for JSON deserialization */
	}

	public BaseReaderSourcePosition(CheckpointDetail recordCheckpoint) {
		this.recordCheckpoint = recordCheckpoint;
	}

	/**
	 * The concrete CheckpointDetail class of this reader.
	 */
	@JsonIgnore
	public abstract Class getCheckpointDetailClass();

	/**
	 * Reads the detail back as this reader's detail class rather than as a plain CheckpointDetail.
	 */
	@SuppressWarnings("unchecked")
	@JsonProperty("recordCheckpoint")
	private void readRecordCheckpoint(JsonNode detail) throws JsonProcessingException {
		this.recordCheckpoint = (CheckpointDetail) detailMapper.treeToValue(detail, getCheckpointDetailClass());
	}

	/**
	 * Compares the details; that must be a reader position too, or the cast fails.
	 */
	@Override
	public int compareTo(SourcePosition that) {
		return recordCheckpoint.compareTo(((BaseReaderSourcePosition) that).recordCheckpoint);
	}

	@Override
	public String toHumanReadableString() {
		return recordCheckpoint.toHumanReadableString();
	}

	@Override
	public String toString() {
		return recordCheckpoint.toString();
	}
}
