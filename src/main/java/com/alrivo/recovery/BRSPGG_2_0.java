/*
 * Reader source position backed by a GGCheckpoint_2_0, which reports that detail class and builds
 * its type-name string from the checkpoint's source name and end offset.
 */
package com.alrivo.recovery;

import com.alrivo.proc.GGCheckpoint_2_0;

public class BRSPGG_2_0 extends BaseReaderSourcePosition {
	
	private static final long serialVersionUID = 5185579703573904322L;
	private BRSPGG_2_0(){}
	public BRSPGG_2_0(GGCheckpoint_2_0 ggCheckPoint) {
		super(ggCheckPoint);
		
	}
	@Override
	public Class getCheckpointDetailClass(){
		return GGCheckpoint_2_0.class;
	}
	
	@Override
	public String toTypeNameCompatibleString()
	{
		// The cast assumes the base class holds a GGCheckpoint_2_0, as the constructor ensures;
		// source "s1" with end offset 42 gives "s1_42".
		GGCheckpoint_2_0 ggCheckPoint_2_0 = (GGCheckpoint_2_0)recordCheckpoint;
		return ggCheckPoint_2_0.getSourceName()+'_'+ggCheckPoint_2_0.getRecordEndOffset();
	}
	
}
