/*
 * Records where an incremental table reader stands: a table name plus either a timestamp string or
 * a numeric incremental key, and an indexed sequence. compareTo orders two positions of the same
 * table by timestamp when both carry one, otherwise by key when both carry one; the indexed
 * sequence plays no part in the ordering.
 */
package com.alrivo.recovery;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.sql.Timestamp;

/**
 * Position of an incremental table reader. When tables have Identifier Key/Auto Increment IDs the incremental key is provided.
 * For all other tables, we rely on datetime fields and thus the current timestamp will be provided in the field
 */


public class IncrementalReaderSourcePosition extends com.alrivo.recovery.SourcePosition {
    
    @JsonProperty private String tableName = null;
    @JsonProperty private String currentTimestamp = null;
    @JsonProperty private Long incrementalKey = null;
    @JsonProperty private Integer indexedSequence = 0;
    
    private IncrementalReaderSourcePosition() {
        // for deserialization
    }
    
    public IncrementalReaderSourcePosition(String currentTimestamp, Long incrementalKey, int indexedSequence, String tableName) {
        this.currentTimestamp = currentTimestamp;
        this.incrementalKey = incrementalKey;
        this.indexedSequence = indexedSequence;
        this.tableName = tableName;
    }
    
    @Override
    public int compareTo(SourcePosition other) {
        // Any other SourcePosition subclass fails this cast with a ClassCastException; null passes
        // through to the null branch.
        IncrementalReaderSourcePosition that = (IncrementalReaderSourcePosition) other;
        int compare = 0;
        if(that!= null){
            if(this.tableName.equals(that.tableName)){
                if(this.currentTimestamp != null && that.currentTimestamp != null){
                    // Timestamp.valueOf needs the JDBC form yyyy-[m]m-[d]d hh:mm:ss[.f...] and
                    // throws IllegalArgumentException for any other text.
                    if(Timestamp.valueOf(this.currentTimestamp).after(Timestamp.valueOf(that.currentTimestamp))){
                        compare =  1;
                    } else if(Timestamp.valueOf(this.currentTimestamp).equals(Timestamp.valueOf(that.currentTimestamp))){
                        compare =  0;
                    } else {
                        compare = -1;
                    }
                } else if(this.incrementalKey != null && that.incrementalKey != null){
                    compare = this.incrementalKey.compareTo(that.incrementalKey);
                } else {
                    // Reached when either side lacks both fields or one has only a timestamp and
                    // the other only a key; this side then counts as greater whichever way round
                    // the call is made.
                    compare = 1;
                }
            } else {
                throw new IllegalArgumentException("Attempted to compare dissimilar table positions");
            }
        } else {
            compare = 1;
        }
        return compare;
    }

    public String getIncrementalKey() {
        // Returns the key as decimal text, so 42L gives "42", or null when the position is
        // timestamp-based.
        return (incrementalKey != null) ? incrementalKey.toString() : null;
    }
    
    @JsonIgnore
    public String getTimestamp() {
        return currentTimestamp;
    }
    
    public Integer getIndexedSequence() {
        return indexedSequence;
    }

    @Override
    public String toString() {
        String position = "";
        // A timestamp, when present, is shown in place of the key.
        if(currentTimestamp == null){
            position = "TableName:[" + tableName + "]  ;  IncrementalKey:[" + incrementalKey + "] ";
        } else {
            position = "TableName:[" + tableName + "]  ;  Timestamp:[" + currentTimestamp + "] ";
        }
        return position;
    }
}
