/*
 * Records a MongoDB change-stream read point as a resume token plus one of two field groups: an
 * internal timestamp and increment, or a cluster time, transaction number and session id. Jackson
 * serializes the annotated fields. Ordering looks only at curMillisTime and then timeInc, so the
 * token and the transaction fields never affect compareTo.
 */
package com.alrivo.recovery;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class MongoChangeStreamPosition extends SourcePosition implements Serializable
{
  private static final long serialVersionUID = 4529125824109677422L;
  @JsonProperty
  private String resumeToken = null;
  @JsonProperty
  private Long curMillisTime = 0l;
  @JsonProperty
  private Integer timeInc = 0;
  @JsonProperty
  private Long clusterTime = 0l;
  @JsonProperty
  private Long txnNumber = 0l;
  @JsonProperty
  private String lsId = null;
  @JsonProperty
  private String readerIdentifier = null;

  public MongoChangeStreamPosition()
  {
  }

  public MongoChangeStreamPosition(String resumeToken, String readerIdentifier)
  {
    super();
    this.resumeToken = resumeToken;
    this.readerIdentifier = readerIdentifier;
  }

  /**
   * This is the only constructor that sets the pair compareTo orders by.
   */
  public MongoChangeStreamPosition(String resumeToken, String readerIdentifier, Long internalTs, Integer timeInc)
  {
    this(resumeToken, readerIdentifier);
    this.curMillisTime = internalTs;
    this.timeInc = timeInc;
  }

  /**
   * This constructor leaves curMillisTime and timeInc at 0, so positions built here all tie under
   * compareTo whatever their clusterTime.
   */
  public MongoChangeStreamPosition(String resumeToken, Long clusterTime, Long txnNumber, String lsId, String readerIdentifier)
  {
    this(resumeToken, readerIdentifier);
    this.clusterTime = clusterTime;
    this.txnNumber = txnNumber;
    this.lsId = lsId;
  }

  public String getResumeToken()
  {
    return resumeToken;
  }

  public String getReaderIdentifier()
  {
    return readerIdentifier;
  }

  public long getCurMillisTime()
  {
    return curMillisTime;
  }

  public Integer getTimeInc()
  {
    return timeInc;
  }

  public Long getClusterTime()
  {
    return this.clusterTime;
  }

  public Long getTxnNumber()
  {
    return this.txnNumber;
  }

  public String getLsId()
  {
    return this.lsId;
  }

  @Override
  public int compareTo(SourcePosition pos)
  {
    // Assumes pos is a MongoChangeStreamPosition. Example: (1000, 5) against (1000, 7) ties on
    // millis, so timeInc decides and the result is negative.
    MongoChangeStreamPosition p = (MongoChangeStreamPosition) pos;
    int retVal = Long.compare(this.curMillisTime, p.curMillisTime);
    if (retVal == 0)
      retVal = Integer.compare(this.timeInc, p.timeInc);
    return retVal;
  }

  @Override
  public String toString() {
    return "{ResumeToken["+this.resumeToken+"]-InternalTs["+this.curMillisTime+"]-InternalTimeInc["+this.timeInc+"]}";
  }

}
