/*
 * Both methods rebuild a component's source position from an application checkpoint. Each one
 * creates a fresh PathManager and merges the position values of every checkpoint stemma the
 * component stored. It then asks the manager for either the partitioned position or the low
 * position for that component ID.
 */
package com.alrivo.recovery;

import com.alrivo.uuid.UUID;

import java.util.Map;

public class Recovery {
	public static PartitionedSourcePosition getPartitionedSourcePositionForComponent(
			UUID metaID, ApplicationCheckpoint ac) {
		PathManager pathManager = new PathManager(); 
		// With a null checkpoint nothing is merged, and the empty PathManager is queried as is.
		if(ac != null){
			ComponentCheckpoint componentCheckpoint = ac.getComponentCheckpoint(metaID);
			Map<String, ImmutableStemma> checkpointStemmas = componentCheckpoint.getCheckpointStemmas();
			// All stemmas feed one PathManager, so the answer reflects every stored stemma
			// together rather than any single one.
			for (Stemma stemma : checkpointStemmas.values()) {
				Position position = stemma.toPosition();
				pathManager.mergeWiderPosition(position.values());
			}
		}
		return pathManager.getPartitionedSourcePositionForComponent(metaID);
	}
	
	public static Path getLowSourcePositionForComponent(
			UUID metaID, ApplicationCheckpoint ac) {
		// Unlike the partitioned variant, this one has no null guard, so ac must be non-null.
		PathManager pathManager = new PathManager(); 
		ComponentCheckpoint componentCheckpoint = ac.getComponentCheckpoint(metaID);
		Map<String, ImmutableStemma> checkpointStemmas = componentCheckpoint.getCheckpointStemmas();
		for (Stemma stemma : checkpointStemmas.values()) {
			Position position = stemma.toPosition();
			pathManager.mergeWiderPosition(position.values());
		}
		return pathManager.getLowSourcePositionForComponent(metaID);
	}
}
