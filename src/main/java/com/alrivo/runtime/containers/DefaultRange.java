/*
 * IRange with no contents: all() and both lookups return the shared DefaultBatch.EMPTY_BATCH, the
 * transaction calls do nothing, and EMPTY_RANGE is a ready shared instance.
 */
package com.alrivo.runtime.containers;

import com.alrivo.runtime.RecordKey;

import java.util.List;

public class DefaultRange implements IRange
{
	public DefaultRange()
	{

	}

	public static final IRange EMPTY_RANGE = new DefaultRange();

	@Override
	public IBatch<WAEvent> all()
	{
		return DefaultBatch.EMPTY_BATCH;
	}

	@Override
	public IBatch<WAEvent> lookup(int indexID, RecordKey key)
	{
		return DefaultBatch.EMPTY_BATCH;
	}
	
	@Override
	public IBatch<WAEvent> lookup(int indexID, RecordKey key, String keyField,
			List<RecordKey> bufferKeys, String cqFullName)
	{
		return DefaultBatch.EMPTY_BATCH;
	}

	@Override
	public IRange update(IRange rState)
	{
		// Merging with an empty range changes nothing, so the given range is returned as is.
		return rState;
	}

	@Override
	public void beginTransaction()
	{

	}

	@Override
	public void endTransaction()
	{

	}
}
