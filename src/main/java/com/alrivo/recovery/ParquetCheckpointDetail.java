package com.alrivo.recovery;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This class is a extension of CheckpointDetail in which we add parquet specific
 * fields like block count, record count, etc.
 * 
 *
 */
public class ParquetCheckpointDetail extends CheckpointDetail
{

	private static final long serialVersionUID = 7011194492289245464L;
	/**
	 * Number of blocks appended with data to the file.
	 */
	@JsonProperty private long blockCount = 0;
	/**
	 * Count of records written to parquet file.
	 */
	@JsonProperty private long rowCount = 0;
	/**
	 * Name of the previous parquet file from which this parquet file gets picked up.
	 */
	private String previousFileName = null;

	public ParquetCheckpointDetail()
	{}
	/**
	 * This constructor can be used to create an object of this class by passing expected values to it.
	 * 
	 * @param blockCount	Number of blocks appended with data to the file.
	 * @param rowCount		Count of records written to parquet file.
	 * @param fileName		Name of the parquet file currently being written.
	 * @param prevFileName	Name of the previous parquet file from which current parquet file is picked up.
	 * 						This value can be null.
	 */
	public ParquetCheckpointDetail(long blockCount, long rowCount, String fileName, String prevFileName)
	{
		this.blockCount = blockCount;
		this.rowCount = rowCount;
		// The parquet file name is kept as the base class's source name.
		super.setSourceName(fileName);
		this.previousFileName = prevFileName;
	}
	
	public ParquetCheckpointDetail(CheckpointDetail that)
	{
		// Only base fields are copied. Block and row counts stay 0 and the previous file name
		// stays null.
		super(that);
	}
	
	@Override
	public int compareTo(CheckpointDetail other)
	{
		// Throws ClassCastException if other is not a ParquetCheckpointDetail.
		ParquetCheckpointDetail that = (ParquetCheckpointDetail)other;
		// File names compare as plain strings, so "f10" sorts before "f9". After the name, block
		// count is compared, then row count.
		int fileCompare = this.getSourceName().compareTo(that.getSourceName());
		if(fileCompare == 0)
		{
			int blkCompare = this.getBlockCount().compareTo(that.getBlockCount());
			if(blkCompare == 0)
			{
				return this.getRowCount().compareTo(that.getRowCount());
			}
			else
			{
				return blkCompare;
			}
		}
		else
		{
			return fileCompare;
		}
	}
	
	/**
	 * Boxed so that compareTo can be called on the result.
	 */
	public Long getBlockCount()
	{
		return this.blockCount;
	}
	
	public Long getRowCount()
	{
		return this.rowCount;
	}
	
	@Override
	public String toString()
	{
		return "FileName : " + this.getSourceName() + "\nBlock Count : " + this.blockCount + "\nRow Count : " + this.rowCount;
	}

	@Override
	public BaseReaderSourcePosition getSourcePosition()
	{
		// A new position object is built on every call.
		return(new BRSPPq(this));
	}

}
