/*
 * A position in a MariaDB replication stream, made of a current GTID, a previous GTID and an
 * operation number within the current GTID. Equal current GTIDs are ordered by operation number.
 * When this current GTID is greater, that comparison is returned as is. When it is lower, only
 * this position's own previous and current GTIDs decide, and that's previous GTID is never read.
 */
package com.alrivo.recovery;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.taldadex.gtid.MariaDBGTID;

public class MariaDBSourcePosition extends SourcePosition {
	
	@JsonProperty
	private Long operationNumber = 0L;
	
	@JsonProperty
	private MariaDBGTID currentGTID = null;
	
	@JsonProperty
	private MariaDBGTID previousGTID = null;
	
	private MariaDBSourcePosition() {}
	
	public MariaDBSourcePosition(MariaDBGTID currentGTID, MariaDBGTID previousGTID, Long operationNumber) {
		this.currentGTID = currentGTID;
		this.previousGTID = previousGTID;
		this.operationNumber = operationNumber;
	}

	@Override
	public int compareTo(SourcePosition other) {
		MariaDBSourcePosition that = (MariaDBSourcePosition)other;
		int compare = this.currentGTID.compareTo(that.currentGTID);
		if (compare == 0) {
			// Both operation numbers are boxed Longs; Long.compareTo gives a negative value for 3
			// against 5.
			return this.operationNumber.compareTo(that.operationNumber);
		} else if (compare < 0) {
			// a previous GTID ahead of this current GTID makes this position the later one
			int previousToCurrent = this.previousGTID.compareTo(this.currentGTID);
			// Example: this current GTID below that's but this previous GTID above this current
			// returns 1. A previous GTID equal to or below current returns -1.
			if (previousToCurrent > 0)
				return 1;
			else
				return -1;
		}
		else {
			return compare;
		}
	}

	@JsonIgnore
	public MariaDBGTID getcurrentGTIDPosition()
	{
		return currentGTID;
	}
	
	@JsonIgnore
	public MariaDBGTID getpreviousGTIDPosition()
	{
		return previousGTID;
	}
	@Override
	public String toString() {
		// Both GTIDs are read through getGtid, so this needs both of them set.
		return "Current GTID : "+ this.currentGTID.getGtid() + " ; "+ " Previous GTID : "+this.previousGTID.getGtid() + " ; "+ " Operation Sequence Number : "+this.operationNumber;
	}
}
