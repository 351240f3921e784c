package com.alrivo.recovery;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

// this class contains all information required to recover or restart a CosmosChangeFeed connector

public class CosmosChangeFeedPosition extends SourcePosition implements Serializable {

    /**
     * This must stay unchanged, or Java-serialized positions written earlier can no longer be
     * read.
     */
    private static final long serialVersionUID = 5676954923864037706L;

    /**
     * containing the continuation token 
     */
    @JsonProperty
    private String continuationToken;


    /**
     * timestamp of the document.
     */
    @JsonProperty
    private Long timeStamp;

    /**
     * The current time of the node in ms.
     */
    @JsonProperty
    private Long curMillisTime;

    /**
     * The increment of the event within its ms
     */
    @JsonProperty
    private Integer timeInc;

    /**
     * The reader reading the document from the change feed
     */
    @JsonProperty
    private String readerIdentifier;

    /* default constructor, creates an empty position
     */
    public CosmosChangeFeedPosition() {
        this.continuationToken = null;
        // The numeric fields get 0 rather than null, because compareTo unboxes them and a null
        // would throw NullPointerException.
        this.timeStamp         = 0L;
        this.curMillisTime     = 0L;
        this.timeInc           = 0;
        this.readerIdentifier  = null;
    }

    /**
     * internalTs is stored as curMillisTime. Null internalTs or timeInc would make compareTo throw
     * when it unboxes them.
     */
    public CosmosChangeFeedPosition(String continuationToken, long timeStamp, String readerIdentifier,
                                    Long internalTs, Integer timeInc) {
        this.continuationToken = continuationToken;
        this.timeStamp  = timeStamp;
        this.readerIdentifier = readerIdentifier;
        this.curMillisTime = internalTs;
        this.timeInc = timeInc;
    }

    public String getReaderIdentifier() {
        return readerIdentifier;
    }

    public String getContinuationToken() {
        return continuationToken;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public Long getCurMillisTime() {
        return curMillisTime;
    }

    public Integer getTimeInc() {
        return timeInc;
    }

    /**
     * This compare method, does compare based on the timestamp, the current time of the collector and the timeInc
     * @param pos The position you want to compare
     * @return Returns the int encoding the relationship between the position
     */
    @Override
    public int compareTo(SourcePosition pos) {

        // Comparing against any other SourcePosition type throws ClassCastException.
        CosmosChangeFeedPosition p = (CosmosChangeFeedPosition) pos;
        // Positions are ordered by document timestamp, then node time, then increment. The
        // continuation token and reader are never compared. Example: (100, 5000, 2) against (100,
        // 5000, 7) gives a negative result.
        int retVal = Long.compare(this.timeStamp, p.timeStamp);
        if (retVal == 0)
            retVal = Long.compare(this.curMillisTime, p.curMillisTime);
        if (retVal == 0)
            retVal = Integer.compare(this.timeInc, p.timeInc);
        return retVal;
    }


    @Override
    public String toString() {
        return "{ContinuationToken["+this.continuationToken+
                          "]-DocumentTimeStamp[" + this.timeStamp+
                          "]-InternalTs[" + this.curMillisTime +
                          "]-InternalTimeInc[" + this.timeInc + "]}";
    }
}
