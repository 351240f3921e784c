/*
 * Reader source position backed by a ParquetCheckpointDetail, reporting that type as its
 * checkpoint detail class.
 */
package com.alrivo.recovery;

public class BRSPPq extends BaseReaderSourcePosition {
	private BRSPPq(){}
	public BRSPPq(ParquetCheckpointDetail pqCheckPoint) {
		super(pqCheckPoint);
		
	}
	@Override
	public Class getCheckpointDetailClass(){
		return ParquetCheckpointDetail.class;
	}

}
