package com.alrivo.recovery;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This class is a extension of CheckpointDetail in which we add avro specific
 * fields: the position of the data block being read and of the record within it.
 *
 */
public class AvroCheckpointDetail extends CheckpointDetail
{

	private static final long serialVersionUID = -4781290254712034918L;
	/**
	 * Position in the avro file of the data block being read.
	 */
	@JsonProperty private long blockPosition = 0;
	/**
	 * Number of records of that block already read.
	 */
	@JsonProperty private long recordPosition = 0;

	public AvroCheckpointDetail()
	{}
	/**
	 * This constructor can be used to create an object of this class by passing expected values to it.
	 * 
	 * @param blockPosition		Position in the avro file of the data block being read.
	 * @param recordPosition	Number of records of that block already read.
	 * @param fileName			Name of the avro file being read.
	 */
	public AvroCheckpointDetail(long blockPosition, long recordPosition, String fileName)
	{
		this.blockPosition = blockPosition;
		this.recordPosition = recordPosition;
		// The avro file name is kept as the base class's source name.
		super.setSourceName(fileName);
	}
	
	public AvroCheckpointDetail(CheckpointDetail that)
	{
		// Only base fields are copied. Block and record positions stay 0.
		super(that);
	}
	
	@Override
	public int compareTo(CheckpointDetail other)
	{
		// Throws ClassCastException if other is not an AvroCheckpointDetail.
		AvroCheckpointDetail that = (AvroCheckpointDetail)other;
		// File names compare as plain strings. After the name, block position is compared, then
		// record position.
		int fileCompare = this.getSourceName().compareTo(that.getSourceName());
		if(fileCompare == 0)
		{
			int blkCompare = this.getBlockPosition().compareTo(that.getBlockPosition());
			if(blkCompare == 0)
			{
				return this.getRecordPosition().compareTo(that.getRecordPosition());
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
	
	public Long getBlockPosition()
	{
		return this.blockPosition;
	}
	
	public Long getRecordPosition()
	{
		return this.recordPosition;
	}
	
	@Override
	public String toString()
	{
		return "FileName : " + this.getSourceName() + "\nBlock Position : " + this.blockPosition + "\nRecord Position : " + this.recordPosition;
	}

	@Override
	public BaseReaderSourcePosition getSourcePosition()
	{
		return(new BRSPAv(this));
	}

}
