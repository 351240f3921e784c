/*
 * Reader source position backed by an AvroCheckpointDetail, reporting that type as its checkpoint
 * detail class.
 */
package com.alrivo.recovery;

public class BRSPAv extends BaseReaderSourcePosition {
	private BRSPAv(){}
	public BRSPAv(AvroCheckpointDetail avroCheckpoint) {
		super(avroCheckpoint);
		
	}
	@Override
	public Class getCheckpointDetailClass(){
		return AvroCheckpointDetail.class;
	}

}
