/*
 * Orders positions read from a JMS destination by message id, then by sequence number within that
 * message. The destination name is serialized and shown by toString but plays no part in ordering.
 */
package com.alrivo.recovery;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigInteger;

public class JMSSourcePosition extends SourcePosition
{
	private static final long serialVersionUID = 8757766111727837562L;
	
	@JsonProperty
	private String jmsDestinationName;
	@JsonProperty
	private BigInteger messageId;
	@JsonProperty
	private long sequenceNo = 1;

	private JMSSourcePosition()
	{}
	
	/**
	 * A null argument gives an instance whose name and id are null and whose sequence number is 1.
	 */
	public JMSSourcePosition(JMSSourcePosition sp)
	{
		if(sp != null)
		{
			jmsDestinationName = sp.jmsDestinationName;
			messageId = sp.messageId;
			sequenceNo = sp.sequenceNo;
			
		}
	}
	
	public JMSSourcePosition(String destinationName, BigInteger msgId, long sequenceNo)
	{
		jmsDestinationName = destinationName;
		messageId = msgId;
		this.sequenceNo = sequenceNo;
	}

	@Override
	public int compareTo(SourcePosition jmsSourcePosition)
	{
		// Any other SourcePosition subtype fails this cast with ClassCastException.
		JMSSourcePosition that = (JMSSourcePosition)jmsSourcePosition;
		int compare = this.messageId.compareTo(that.messageId);
		// Example: equal message ids with sequence numbers 3 and 5 give -1; the ternary avoids the
		// overflow that subtracting longs could cause.
		return ( compare == 0 ? (this.sequenceNo < that.sequenceNo ? -1 : this.sequenceNo > that.sequenceNo ? 1 : 0) : compare);
	}
	
	public BigInteger getMessageId() 
    {
		return messageId;
	}

	public long getSequenceNo() 
	{
		return sequenceNo;
	}
	
	public String getJmsDestinationName() 
	{
		return jmsDestinationName;
	}

	@Override
	public String toString()
	{
		return "Destination : " + jmsDestinationName + " Message id " + messageId + "Sequence no " + sequenceNo; 
	}
}
