/*
 * A position in a named JSON source, ordered first by source name and then by sequence number.
 * Both fields can be changed through setters and are serialized through their annotations.
 */
package com.alrivo.recovery;

import com.fasterxml.jackson.annotation.JsonProperty;

public class JSONSourcePosition extends SourcePosition {

	private static final long serialVersionUID = 8373700063769046220L;
	
	@JsonProperty
        private String sourceName;

        @JsonProperty
        private long sequenceNo = 0;

        /**
         * A private no-arg constructor, leaving sourceName null and sequenceNo at 0.
         */
        private JSONSourcePosition() {
        }

        public JSONSourcePosition(String sourceName, long sequenceNo) {
		this.sourceName = sourceName;
		this.sequenceNo = sequenceNo;
        }
        
        public void setSourceName(String sourceName) {
            this.sourceName = sourceName;
        }

        public String getSourceName() {
		return sourceName;
        }

        public long getSequenceNo() {
                return sequenceNo;
        }
        
        public void setSequenceNo(long sequenceNo) {
            this.sequenceNo = sequenceNo;
        }

        @Override
        public int compareTo(SourcePosition other) {
		JSONSourcePosition that = (JSONSourcePosition)other;
        // Names compare lexicographically and take precedence, so ("a", 9) sorts before ("b", 1).
        // Sequence numbers decide only within one name.
        int retVal = sourceName.compareTo(that.getSourceName());
        if(retVal == 0) {
        	return Long.compare(this.getSequenceNo(), that.getSequenceNo());
        }
		return retVal;
	}

        @Override
        public String toString() {
                return "JSONSourcePosition [sourceName = " + sourceName + ", sequenceNo = " + sequenceNo + "]";
        }

}
