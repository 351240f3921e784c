/*
 * Postgres reader position ordered first by log sequence number and then by a sequence number
 * within that LSN. The formatted LSN string is kept alongside for display and for name-safe
 * strings.
 */
package com.alrivo.recovery;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PostgresReaderSourcePosition extends SourcePosition{
	
	private static final long serialVersionUID = 1L;
	
	@JsonProperty public long lsn;
	@JsonProperty public String formattedLSN;
	@JsonProperty public Integer sequenceNumber;
	
	private PostgresReaderSourcePosition(){
		super();
	}

	public PostgresReaderSourcePosition(long lsn,int sequenceNumber,String formattedLSN){
		this.lsn=lsn;
		this.sequenceNumber=sequenceNumber;
		this.formattedLSN=formattedLSN;
	}
	
	
	@Override
	public int compareTo(SourcePosition o) {
		
		// The cast throws ClassCastException for any other SourcePosition subtype.
		PostgresReaderSourcePosition that=(PostgresReaderSourcePosition) o;
		Long srcpos=this.lsn;
		Long argPos=that.lsn;
		int ret = srcpos.compareTo(argPos);
		
        // Only on equal LSNs does the sequence number decide: for example lsn 100/seq 2 against
        // lsn 100/seq 5 gives a negative result. Both sequenceNumbers must be non-null, because
        // Integer.compareTo unboxes them.
        if (ret == 0)
        {
        	ret  = this.sequenceNumber.compareTo(that.sequenceNumber);
        }
		
		return ret;
	}
	
	
	@Override
	public String toString() {
		return "{LSN["+formattedLSN+"]-SeqNum["+sequenceNumber+"]}";
	}
	
	
	@Override
	public String toTypeNameCompatibleString() {
		// Slashes become underscores, so "A/B" yields "A_B".
		return formattedLSN.replace("/", "_");
	}
}
