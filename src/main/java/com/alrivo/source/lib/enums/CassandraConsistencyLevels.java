/*
 * Cassandra consistency levels, each carrying a string identical to its own constant name, which
 * getValue returns.
 */
package com.alrivo.source.lib.enums;

public enum CassandraConsistencyLevels {
	ALL("ALL"),
	EACH_QUORUM("EACH_QUORUM"),
	QUORUM("QUORUM"),
	LOCAL_QUORUM("LOCAL_QUORUM"),
	ONE("ONE"),
	TWO("TWO"),
	THREE("THREE"),
	LOCAL_ONE("LOCAL_ONE"),
	ANY("ANY");

	private String value;

	private CassandraConsistencyLevels(String value){
		this.value = value;
	}

	public String getValue(){
		return value;
	}



}
