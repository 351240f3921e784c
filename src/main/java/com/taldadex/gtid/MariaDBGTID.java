/*
 * Represents a transaction identifier made of three hyphen-separated numbers (domain, server and
 * sequence). It is kept both as the original text and as three Long fields that Jackson
 * serializes. Instances come from parsing the text, from the three numbers, or from copying
 * another instance. Ordering and equality look only at the sequence.
 */
package com.taldadex.gtid;

import java.util.Objects;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MariaDBGTID extends GTID {

	@JsonProperty
	protected Long domainID;
	@JsonProperty
	protected Long serverID;
	@JsonProperty
	protected Long sequence;

	private MariaDBGTID() {}

	/**
	 * Example: "0-1-42" gives domainID 0, serverID 1 and sequence 42. An empty string leaves all
	 * three null but still stores the text. Fewer than three parts throws
	 * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
	 */
	public MariaDBGTID(String gtid) {

		super();
		if (!gtid.isEmpty()) {
			String[] gtidStr = gtid.split("-");
			this.domainID = Long.valueOf(gtidStr[0]);
			this.serverID = Long.valueOf(gtidStr[1]);
			this.sequence = Long.valueOf(gtidStr[2]);
		}
		this.gtid = gtid;
	}

	public MariaDBGTID(Long domainID, Long serverID, Long sequence) {
		super();
		this.domainID = domainID;
		this.serverID = serverID;
		this.sequence = sequence;
		// The text is rebuilt in the same domain-server-sequence form, so a null part appears as
		// "null" in it.
		this.gtid =  String.valueOf(this.domainID) + "-" +  String.valueOf(serverID) + "-" + String.valueOf(this.sequence);
	}

	/**
	 * Each new Long unboxes the source getter's value, so all three parts of the source must be
	 * non-null or a NullPointerException follows.
	 */
	public MariaDBGTID(MariaDBGTID mariaGtid) {
		this.gtid = new String(mariaGtid.getGtid());
		this.domainID = new Long(mariaGtid.getDomainID());
		this.serverID = new Long(mariaGtid.getServerID());
		this.sequence = new Long(mariaGtid.getSequence());
	}

	
	/**
	 * Domain and server are ignored. If either sequence is null the result is 1, so such a pair
	 * never compares as equal. A GTID of another subtype fails the cast with ClassCastException.
	 */
	public int compareTo(GTID other) {
		MariaDBGTID that = (MariaDBGTID) other;
		if (this.sequence != null && that.sequence != null)
			return this.sequence.compareTo(that.sequence);
		return 1;
	}

	
	/**
	 * True when the sequences match, including when both are null. This overloads equals(Object)
	 * rather than overriding it, so hash-based collections do not call it.
	 */
	public boolean equals(GTID other) {
		MariaDBGTID that = (MariaDBGTID) other;
		return Objects.equals(this.sequence, that.sequence);
	}

	// Getters and setters
	public Long getDomainID() {
		return this.domainID;
	}

	public Long getServerID() {
		return this.serverID;
	}

	public Long getSequence() {
		return this.sequence;
	}

	public void setDomainID(Long domainID) {
		this.domainID = domainID;
	}

	public void setServerID(Long serverID) {
		this.serverID = serverID;
	}

	public void setSequence(Long sequence) {
		this.sequence = sequence;
	}

	public String getGtid() {
		return this.gtid;
	}

}
