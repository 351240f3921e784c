package com.alrivo.runtime;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * Key of a record: one value in singleField, or several in fields. Equality and hash come from the
 * values alone, so a key hashes the same in every JVM when its values do.
 */
public class RecordKey implements Serializable {

	private static final long serialVersionUID = 3640962287460470721L;

	public Object singleField;
	public Object[] fields;

	public RecordKey()
	{
	}

	/**
	 * A one-value array is kept as singleField, so the key equals one made from that value alone.
	 */
	public RecordKey(Object[] values)
	{
		if (values != null && values.length == 1)
			this.singleField = values[0];
		else
			this.fields = values;
	}

	@Override
	public int hashCode()
	{
		return fields == null ? Objects.hashCode(singleField) : Arrays.deepHashCode(fields);
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof RecordKey))
			return false;
		RecordKey k = (RecordKey) o;
		return Objects.equals(singleField, k.singleField) && Arrays.deepEquals(fields, k.fields);
	}

	/**
	 * The plain value of a one-value key (it is bound as an SQL parameter), else the list of values.
	 */
	@Override
	public String toString()
	{
		return fields == null ? String.valueOf(singleField) : Arrays.toString(fields);
	}
}
