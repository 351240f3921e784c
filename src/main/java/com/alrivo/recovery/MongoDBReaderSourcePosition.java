/*
 * Records how far a MongoDB reader has read: whether its initial load is complete, and a timestamp
 * value. Positions are ordered by the timestamp alone, compared as unsigned.
 */
package com.alrivo.recovery;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MongoDBReaderSourcePosition extends SourcePosition {

  private static final long serialVersionUID = 1L;
  @JsonProperty
  private Boolean initialLoadComplete;
  @JsonProperty
  private Long timestamp;

  /**
   * Gives Jackson a no-argument constructor, after which the annotated fields are filled in.
   */
  private MongoDBReaderSourcePosition(){
  }

  public MongoDBReaderSourcePosition(Boolean initialLoadComplete, Long timestamp){
    this.timestamp = timestamp;
    this.initialLoadComplete = initialLoadComplete;
  }

  @Override
  public int compareTo(SourcePosition that) {
    // A null or a different position type yields Integer.MIN_VALUE rather than an ordinary
    // comparison result.
    if(that == null || !(that instanceof MongoDBReaderSourcePosition))
      return Integer.MIN_VALUE;
    MongoDBReaderSourcePosition thatPosition = (MongoDBReaderSourcePosition) that;
    // The unsigned comparison ranks negative values above positive ones: a timestamp of -1
    // compares greater than 5.
    return Long.compareUnsigned(this.timestamp,thatPosition.timestamp);
  }

  @Override
  public String toString() {
    return "MongoDBReaderSourcePosition [BsonTimestamp value = " + timestamp + "]";
  }

  public Boolean getInitialLoadStatus()
  {
    return initialLoadComplete;
  }

  public void setInitialLoadStatus(Boolean initialLoadComplete)
  {
    this.initialLoadComplete = initialLoadComplete;
  }

  public Long getTimestamp()
  {
    return timestamp;
  }

  public void setTimestamp(Long timestamp)
  {
    this.timestamp = timestamp;
  }
}
