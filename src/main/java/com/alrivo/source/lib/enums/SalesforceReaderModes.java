/*
 * Three plain constants for the Salesforce reader mode, with no behaviour.
 */
package com.alrivo.source.lib.enums;

public enum SalesforceReaderModes {
	InitialLoad,
	BulkLoad,
	Incremental
}
