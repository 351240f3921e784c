/*
 * Extends a checkpoint with the file name and record begin offset where its transaction starts, so
 * checkpoints are ordered by transaction start before record position. convertFrom reuses an
 * existing instance or wraps a base checkpoint, taking the base's source name as the transaction
 * file and zero as its offset. Its source position is a BRSPGG_2_0 built from this object.
 */
package com.alrivo.proc;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alrivo.recovery.BRSPGG_2_0;
import com.alrivo.recovery.BaseReaderSourcePosition;
import com.alrivo.recovery.CheckpointDetail;

/**
 * Checkpoint detail extended with the file name and offset where the transaction begins.
 */
public class GGCheckpoint_2_0 extends CheckpointDetail {
	private static final long serialVersionUID = -3052962945486538187L;
	@JsonProperty
	private String 	txnFileName;
	@JsonProperty
	private Long	txnBeginOffset;
	
	/**
	 * Returns the argument itself, not a copy, when it is already this type.
	 */
	public static GGCheckpoint_2_0 convertFrom(CheckpointDetail obj) {
		if(obj instanceof GGCheckpoint_2_0) {
			return (GGCheckpoint_2_0) obj;
		} else {
			return new GGCheckpoint_2_0(obj);
		}
	}
	
	public GGCheckpoint_2_0() {
		txnFileName = new String();
		txnBeginOffset = 0L;
	}
	
	public GGCheckpoint_2_0(CheckpointDetail that) {
		super(that);
		this.txnFileName = getSourceName();
		this.txnBeginOffset = 0L;
	}

	public GGCheckpoint_2_0(GGCheckpoint_2_0 that) {
		super(that);
		this.txnFileName = that.txnFileName;
		this.txnBeginOffset = that.txnBeginOffset;
	}

	/**
	 * The record position supplies every base field, while the transaction's first record supplies
	 * only its source name and begin offset.
	 */
	public GGCheckpoint_2_0(CheckpointDetail recordPosition, CheckpointDetail firstTxnRecordPosition) {
		super(recordPosition);
		this.txnFileName = firstTxnRecordPosition.getSourceName();
		this.txnBeginOffset = firstTxnRecordPosition.getRecordBeginOffset();
	}
	
	public int compareTo(GGCheckpoint_2_0 other) {
		int retValue = 0; 
		// The transaction file name is compared as a string first, so a file "a" sorts before "b"
		// whatever the offsets; the offset and then the base fields only decide ties.
		retValue = this.getTxnFileName().compareTo(other.getTxnFileName());
		if(retValue == 0) {
			retValue = getTxnBeginOffset().compareTo(other.getTxnBeginOffset());
			if(retValue == 0) {
				retValue = super.compareTo(other);
			}
		}
		return retValue;
	}
	
	@Override
	public int compareTo(CheckpointDetail other) {
		if (other instanceof GGCheckpoint_2_0) {
			return this.compareTo((GGCheckpoint_2_0)other);
		}
		return super.compareTo(other);
	}
	
	public String getTxnFileName() {
		return txnFileName;
	}
	
	public Long getTxnBeginOffset() {
		return txnBeginOffset;
	}

	@Override
	public String toString() {
		return "GGCheckpoint_2_0 [txnBeginOffset=" + txnBeginOffset + ", txnFileName=" + txnFileName
				+ ", CheckpointDetail=[" + super.toString() + "]]";
	}

	@Override
	public String toHumanReadableString() {
		String txnChkpointString = "*********** GG Txn Checkpoint Details ***********\n" 
				+"* Transaction begin file name: " + getTxnFileName() + "\n" 
				+"* Transaction begin record offset: " + getTxnBeginOffset() + "\n";
		return txnChkpointString+super.toHumanReadableString();
	}
	
	@Override
	public BaseReaderSourcePosition getSourcePosition() {
		return new BRSPGG_2_0(this);
	}
}
