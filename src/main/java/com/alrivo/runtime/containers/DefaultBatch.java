package com.alrivo.runtime.containers;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Batch over a list of events, iterated in list order.
 */
public class DefaultBatch implements IBatch<WAEvent>
{
	/**
	 * Shared batch that iterates nothing.
	 */
	public static final IBatch<WAEvent> EMPTY_BATCH = new DefaultBatch(Collections.<WAEvent>emptyList());

	private final List<WAEvent> events;

	public DefaultBatch(List<WAEvent> events)
	{
		this.events = events;
	}

	@Override
	public Iterator<WAEvent> iterator()
	{
		return events.iterator();
	}
}
