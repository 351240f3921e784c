/*
 * Records a position in parsed XML input as a source name plus a sequence number. It is stored
 * through Jackson field annotations and Java serialization, and ordered first by source name, then
 * by sequence number.
 */
package com.alrivo.recovery;

import com.fasterxml.jackson.annotation.JsonProperty;

public class XMLParserSourcePosition extends SourcePosition
{
	private static final long serialVersionUID = 8373700063769046220L;

	@JsonProperty
	private String sourceName;

	@JsonProperty
	private long sequenceNo = 0;

	/**
	 * Gives Jackson a way to build an empty instance before it fills the annotated fields.
	 */
	@SuppressWarnings("unused")
	private XMLParserSourcePosition() { }
	public XMLParserSourcePosition(String sourceName, long sequenceNo)
	{
		this.sourceName = sourceName;
		this.sequenceNo = sequenceNo;
	}
	
	public void setSourceName(String sourceName)
	{
		this.sourceName = sourceName;
	}

	public String getSourceName()
	{
		return sourceName;
	}

	public long getSequenceNo()
	{
		return sequenceNo;
	}
	
	public void setSequenceNo(long sequenceNo)
	{
		this.sequenceNo = sequenceNo;
	}
	
	@Override
	public int compareTo(SourcePosition other)
	{
		// Only positions of this same type can be compared; any other SourcePosition subclass
		// makes this cast throw ClassCastException.
		XMLParserSourcePosition that = (XMLParserSourcePosition) other;
		// Compare sourceName first, then sequenceNo
		int retVal = this.sourceName.compareTo(that.getSourceName());
		// For example, ("a.xml", 5) against ("a.xml", 9) gives a negative result, while against
		// ("b.xml", 1) the name alone decides.
		if (retVal == 0)
			return Long.compare(this.getSequenceNo(), that.getSequenceNo());
		else 
			return retVal;
	}
	
	public String toString() 
	{
		return "XMLParserSourcePosition [sourceName = " + sourceName + ", sequenceNo = " + sequenceNo + "]";
	}
}
