package com.alrivo.runtime.containers;

import com.alrivo.runtime.RecordKey;

import java.util.List;

/* 
 * Provides all read operations on a collection. Cannot mutate the collection.
 */
public interface IRange
{
	IBatch<WAEvent> all();
	IBatch<WAEvent> lookup(int indexID, RecordKey key);
	IBatch<WAEvent> lookup(int indexID, RecordKey key,String keyField,List<RecordKey> bufferKeys,String cqFullName);
	/**
	 * Returns a range instead of changing this one, because ranges are read-only.
	 */
	IRange update(IRange rState);
	
	// specifies boundaries for executing regions of code against the range.
	void beginTransaction();
	/**
	 * Closes the region opened by beginTransaction.
	 */
	void endTransaction();
}
