/*
 * Extends a checkpoint with a record index that breaks ties between positions the base checkpoint
 * ranks equal, and reports its source position as a BRSPGG built from itself. Copying a plain base
 * checkpoint starts the index at zero.
 */
package com.alrivo.proc;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alrivo.recovery.BRSPGG;
import com.alrivo.recovery.BaseReaderSourcePosition;
import com.alrivo.recovery.CheckpointDetail;

/**
 * Checkpoint detail extended with a record index.
 */
public class GGCheckpoint extends CheckpointDetail {
	private static final long serialVersionUID = 4553576990661746190L;
	@JsonProperty
	private int recordIndex;

	public GGCheckpoint() { }

	public GGCheckpoint(GGCheckpoint that) {
		super(that);
		this.recordIndex = that.recordIndex;
	}

	public GGCheckpoint(CheckpointDetail that) {
		super(that);
		this.recordIndex = 0;
	}

	public void recordIndex(int index) {
		this.recordIndex = index;
	}

	public int recordIndex() {
		return recordIndex;
	}

	@Override
	public int compareTo(CheckpointDetail other) {
		// Only a GGCheckpoint on the other side brings in the index tie-break; any other
		// checkpoint is compared by base fields alone.
		if (other instanceof GGCheckpoint) {
			return this.compareTo((GGCheckpoint)other);
		}
		return super.compareTo(other);
	}

	public int compareTo(GGCheckpoint other) {
		int retVal = super.compareTo(other);
		if (retVal == 0) {
			// Example: equal base positions with indexes 5 and 3 give 2, so this one sorts after.
			retVal = recordIndex - other.recordIndex;
		}
		return retVal;
	}
	
	@Override
	public BaseReaderSourcePosition getSourcePosition() {
		return new BRSPGG(this);
	}
}
