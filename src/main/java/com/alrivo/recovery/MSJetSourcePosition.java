/*
 * A position made of an oldest-open LSN, a last-commit LSN and an operation count. The constructor
 * stores "0" for any missing value, so instances it builds hold no null fields. compareTo checks
 * the oldest-open LSN first, falls back to the last-commit LSN on a tie, and to the operation
 * count when both tie; it logs each result at trace level. toTypeNameCompatibleString uses the
 * last-commit LSN alone.
 */
package com.alrivo.recovery;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Every field is held as a string. Comparison goes field by field: the LSNs (fixed width) by
 * String.compareTo, the operation count as a number, so "9" sorts before "10".
 */
public class MSJetSourcePosition extends SourcePosition {
    private static final long serialVersionUID = -6082045728463138984L;
    private static final Logger logger = LogManager.getLogger(MSJetSourcePosition.class);
    
    @JsonProperty
    public String oldestOpenLsnString = null;
    
    @JsonProperty
    public String lastCommitLsnString = null;
    
    @JsonProperty
    public String numberOfOperations = null;
    
    private MSJetSourcePosition() {
    }
    
    public MSJetSourcePosition(String oldestOpenLsnString, String lastCommitLsnString, String seqNum) {
        if(oldestOpenLsnString != null)
            this.oldestOpenLsnString = oldestOpenLsnString;
        else
            this.oldestOpenLsnString = "0";
        
        // compareToIgnoreCase also catches "NULL", "Null" and the like, which would otherwise be
        // kept as an LSN value.
        if(lastCommitLsnString != null && lastCommitLsnString.compareToIgnoreCase("null") != 0)
            this.lastCommitLsnString = lastCommitLsnString;
        else
            this.lastCommitLsnString = "0";
        
        if(seqNum != null)
            numberOfOperations = seqNum;
        else
            numberOfOperations = "0";
    }

    @Override
    public int compareTo(SourcePosition other) {
        // instanceof is false for null, so a null argument reaches getClass and throws
        // NullPointerException.
        if (!(other instanceof MSJetSourcePosition)) {
            throw new IllegalArgumentException("Attempted to compare a MSJetSourcePosition to a "+other.getClass().getSimpleName());
        }
        MSJetSourcePosition that = (MSJetSourcePosition)other;
        
        // Starting at -1 means the cases not matched below all report "less": this oldest-open LSN
        // lower, or it equal with this last-commit LSN lower.
        int ret = -1;
        // Example: with both LSNs equal, counts "12" and "3" give Long.compare(12, 3) = 1. A count
        // that is not a number makes parseLong throw NumberFormatException.
        if(this.oldestOpenLsnString.compareTo(that.oldestOpenLsnString) > 0)
            ret = 1;
        else if(this.oldestOpenLsnString.compareTo(that.oldestOpenLsnString) == 0 && this.lastCommitLsnString != null
                && this.lastCommitLsnString.compareTo(that.lastCommitLsnString) > 0)
            ret = 1;
        else if(this.oldestOpenLsnString.compareTo(that.oldestOpenLsnString) == 0
                && (this.lastCommitLsnString == null || this.lastCommitLsnString.compareTo(that.lastCommitLsnString) == 0))
            ret = Long.compare(Long.parseLong(this.numberOfOperations), Long.parseLong(that.numberOfOperations));
        // The guard keeps the message string from being built when trace logging is off.
        if (logger.isTraceEnabled()) {
            logger.trace(" this.compareto(that): " + ret + ", this.lsnString: " + this.toString() + ", that.lsnString: " + that.toString());
        }
        return ret;
    }
    
    @Override
    public String toString() {
        return "{ OldestOpenLsn: " + oldestOpenLsnString + ", LastCommitLsn: " + lastCommitLsnString + ", NumberOfOperations: " + numberOfOperations + "}";
    }

    @Override
    public String toTypeNameCompatibleString() {
        // Example: "a:b:c" becomes "a_b_c". Positions that differ only in the oldest-open LSN or
        // the count give the same string.
        return this.lastCommitLsnString.replace(":", "_");
    }
}
