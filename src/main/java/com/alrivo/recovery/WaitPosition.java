/*
 * Tracks, for one component, the Stemma that each distribution must pass before its events stop
 * being blocked. blocksEvent checks an event against the entry for its distribution. It removes
 * that entry once the entry no longer blocks, so later events of that distribution pass unchecked.
 * The source-position getters delegate to SourcePositionUtil and see only the entries not yet
 * removed.
 */
package com.alrivo.recovery;

import com.alrivo.runtime.containers.WAEvent;
import com.alrivo.uuid.UUID;

import java.util.Map;

public class WaitPosition {
	private final UUID componentID;
	private final Map<String, MutableStemma> partitionPositions;
	
	public WaitPosition(UUID componentID, Map<String, MutableStemma> partitionPositions) {
		// The map is stored by reference, so removals made here are visible to whoever passed it
		// in.
		this.componentID = componentID;
		this.partitionPositions = partitionPositions;
	}

	public Map<String, MutableStemma> getPartitionPositions() {
		return partitionPositions;
	}
	
	public MutableStemma getPartitionPosition(String partID) {
		return partitionPositions.get(partID);
	}
	
	public UUID getComponentID() {
		return componentID;
	}
	
	public boolean containsKey(String key) {
		return partitionPositions.containsKey(key);
	}
	
	public void removeDistributionID(String key) {
		partitionPositions.remove(key);
	}

	public boolean isEmpty() {
		return partitionPositions.isEmpty();
	}

	/** Returns 'true' if this wait position still blocks the event 'ev'.
	 * When a non-blocking result is found, the matching partition's
	 * wait position stemma is removed.
	 */
	public boolean blocksEvent(WAEvent ev) {
		assert ev != null : "Cannot determine whether we block a null event...?";
		// An event without a position is never blocked.
		if (ev.position == null)
		{
			return false;
		}
		assert ev.position.getComponentID().equals(componentID) : 
			"Wait Position can only determine whether it blocks a stemma which ends at this component / " + componentID;

		if (partitionPositions.isEmpty()) {
			return false;
		}
		
		// A distribution with no entry, including one removed earlier, does not block.
		if (!partitionPositions.containsKey(ev.position.getDistributionID()))
		{
			return false;
		}
		
		MutableStemma matchingWaitPositionStemma = partitionPositions.get(ev.position.getDistributionID());
			
		boolean waitPositionBlocksData =
				MutableStemma.WaitPositionStemmaProcessor.process(matchingWaitPositionStemma, ev.position); 
		// Removal happens on the first non-blocking result, so releasing a distribution is
		// one-way.
		if (!waitPositionBlocksData) {
			partitionPositions.remove(ev.position.getDistributionID());
		}
		return waitPositionBlocksData;
	}

	public SourcePosition getSourcePosition() {
		return SourcePositionUtil.getSourcePosition(componentID, partitionPositions);
	}
	
	public PartitionedSourcePosition getPartitionedSourcePosition() {
		return SourcePositionUtil.getPartitionedSourcePosition(componentID, partitionPositions);
	}
	
	public boolean getSourcePositionAtOrAfter() {
		return SourcePositionUtil.getSourcePositionAtOrAfter(componentID, partitionPositions);
	}

	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("WaitPosition#" + partitionPositions.size() + "{");
		for (MutableStemma o: partitionPositions.values())
		{
			stringBuilder.append(o.toString());
			stringBuilder.append(";");
		}
		stringBuilder.append("}");
		return stringBuilder.toString();
	}
}
