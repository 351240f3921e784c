/*
 * Salesforce platform-event reader position made of a single replay ID. Positions of this type
 * compare by that ID, and Jackson serializes only the replayFrom field.
 */
package com.alrivo.recovery;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SalesforcePlatformEventReaderSourcePosition extends SourcePosition{
    
    private static final long serialVersionUID = 1L;
    @JsonProperty private final Long replayFrom;
    
    /**
     * The no-argument form starts at replay ID 0.
     */
    private SalesforcePlatformEventReaderSourcePosition() {
        replayFrom = 0l;
    }
    
    public SalesforcePlatformEventReaderSourcePosition(long replayFrom){
        this.replayFrom = replayFrom;
    }
    
    @JsonIgnore
    public long getLastReplayFrom(){
    	return this.replayFrom;
    }
    
    
    @Override
    public int compareTo(SourcePosition that) {
        // Same-type positions compare numerically, so replay 5 against 9 is negative. A null
        // argument or any other type yields Integer.MIN_VALUE, which ranks this position below the
        // argument.
        if(that != null && that instanceof SalesforcePlatformEventReaderSourcePosition) {
            SalesforcePlatformEventReaderSourcePosition thatPosition = (SalesforcePlatformEventReaderSourcePosition) that;
            return this.replayFrom.compareTo(thatPosition.replayFrom);
        }
        // null or a position of another type
        return Integer.MIN_VALUE;
    }
    
    @Override
    public String toString() {
        return "SalesforcePlatformEventReaderSourcePosition [replayFromID=" + replayFrom + "]";
    }
}
