package com.alrivo.runtime.lee;

/**
 * Which moment an event's birth timestamp stands for. NotSupported marks sources that give none.
 */
public enum BirthTimestampType {
	/** transaction's commit timestamp */
	Commit,

	/**
	 * Operation's timestamp (e.g. HDFS file creation, mail received, Twitter
	 * incoming)
	 */
	Operation,

	/** user defined attribute that contains timestamp */
	Attribute,

	/** event ingestion timestamp */
	Ingestion,

	/** event observation timestamp */
	Observed, 
	
	/** idle events */
	Idle,
	
	/** birth timestamp is not supported */
	NotSupported
}
