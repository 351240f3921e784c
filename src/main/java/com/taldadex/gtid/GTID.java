/*
 * Base type for transaction identifiers: it holds the identifier text for subclasses, which supply
 * their own ordering and equality.
 */
package com.taldadex.gtid;

import java.io.Serializable;

public class GTID implements Serializable, Comparable<GTID> {
	protected String gtid;

	public GTID() {
		super();
	}

	public int compareTo(GTID o) {
		return 0;
	}

	public boolean equals(GTID sourceEventGTID) {
		return false;
	}
}
