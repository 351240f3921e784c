/*
 * Reader source position backed by a GGCheckpoint; getCheckpointDetailClass reports that class so
 * callers know the stored detail type.
 */
package com.alrivo.recovery;

import com.alrivo.proc.GGCheckpoint;

public class BRSPGG extends BaseReaderSourcePosition {
	private BRSPGG(){}
	public BRSPGG(GGCheckpoint ggCheckPoint) {
		super(ggCheckPoint);
		
	}
	@Override
	public Class getCheckpointDetailClass(){
		return GGCheckpoint.class;
	}

}
