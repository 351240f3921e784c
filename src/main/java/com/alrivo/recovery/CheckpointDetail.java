package com.alrivo.recovery;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The checkpoint of a file reader: the name of the source (file) being read and the offsets at
 * which the last record read begins and ends in it. Each reader extends it with its own fields
 * and its own BaseReaderSourcePosition.
 */
public class CheckpointDetail implements Serializable, Comparable<CheckpointDetail>
{
	private static final long serialVersionUID = -2266851237000465785L;

	/**
	 * Empty rather than null, so compareTo works before a source is set.
	 */
	@JsonProperty private String sourceName = "";
	@JsonProperty private long recordBeginOffset = 0;
	@JsonProperty private long recordEndOffset = 0;

	public CheckpointDetail()
	{}

	public CheckpointDetail(CheckpointDetail that)
	{
		this.sourceName = that.sourceName;
		this.recordBeginOffset = that.recordBeginOffset;
		this.recordEndOffset = that.recordEndOffset;
	}

	public String getSourceName()
	{
		return sourceName;
	}

	public void setSourceName(String sourceName)
	{
		this.sourceName = sourceName;
	}

	public long getRecordBeginOffset()
	{
		return recordBeginOffset;
	}

	public long getRecordEndOffset()
	{
		return recordEndOffset;
	}

	/**
	 * Orders by source name (as plain strings), then record begin offset, then record end offset.
	 * Only this class's fields are compared, so subclasses can call it for their base part.
	 */
	@Override
	public int compareTo(CheckpointDetail other)
	{
		int result = this.sourceName.compareTo(other.sourceName);
		if (result == 0)
		{
			result = Long.compare(this.recordBeginOffset, other.recordBeginOffset);
		}
		if (result == 0)
		{
			result = Long.compare(this.recordEndOffset, other.recordEndOffset);
		}
		return result;
	}

	@Override
	public String toString()
	{
		return "sourceName=" + sourceName + ", recordBeginOffset=" + recordBeginOffset + ", recordEndOffset=" + recordEndOffset;
	}

	public String toHumanReadableString()
	{
		return "*********** Checkpoint Details ***********\n"
				+ "* Source name: " + sourceName + "\n"
				+ "* Record begin offset: " + recordBeginOffset + "\n"
				+ "* Record end offset: " + recordEndOffset + "\n";
	}

	/**
	 * The reader position holding this detail. A plain detail belongs to no reader and has none;
	 * each reader's detail overrides this. Kept out of JSON, as the position holds the detail.
	 */
	@JsonIgnore
	public BaseReaderSourcePosition getSourcePosition()
	{
		return null;
	}
}
