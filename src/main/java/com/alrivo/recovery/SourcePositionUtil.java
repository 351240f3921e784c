/*
 * Reduces a map of per-partition Stemmas for one component to the source positions used in
 * recovery. Each getter takes a chosen Stemma and walks up its first parent until it reaches an
 * initial Stemma. It then reads that Stemma's low or high source position through
 * getHighOrLowSourcePosition. The non-partitioned getters look at one map entry only.
 * getPartitionedSourcePosition gathers one position per distribution ID and uses
 * firstPrecedesSecond to choose between duplicates. getLowerSourcePosition combines an application
 * checkpoint position with a consumption checkpoint position and keeps the lower one per
 * partition.
 */
package com.alrivo.recovery;

import com.alrivo.utility.Log;
import com.alrivo.uuid.UUID;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SourcePositionUtil {
	/**
	 * Used only by getLowerSourcePosition; the other methods log through Log.Recovery.
	 */
	private static final Logger logger = LogManager.getLogger(SourcePositionUtil.class);

	/**
	 * Same as getSourcePosition, but reads the initial Stemma's high position instead of its low
	 * one.
	 */
	public static SourcePosition getHighSourcePosition(UUID componentID, Map<String, ? extends Stemma> partitionPositions) {
		return getSourcePosition(componentID, partitionPositions, true);
	}
	
	public static SourcePosition getSourcePosition(UUID componentID, Map<String, ? extends Stemma> partitionPositions) {
		return getSourcePosition(componentID, partitionPositions, false);
	}

	/**
	 * Expects a single null-keyed partition. An empty map gives null. With several partitions, the
	 * first key in iteration order is used and the rest are ignored. getHighPosition selects the
	 * high position over the low one.
	 */
	public static SourcePosition getSourcePosition(UUID componentID, Map<String, ? extends Stemma> partitionPositions, boolean getHighPosition) {
		SourcePosition result = null;

		// The single-entry case is the expected one; a non-null key is still accepted, with only a
		// warning.
		if (partitionPositions.size() == 1) {
			String onlyKey = partitionPositions.keySet().iterator().next();
			if (onlyKey != null) {
				Log.Recovery.warn("Getting source position for component " + componentID + " expected one null partition but found one: " + onlyKey);
			}
			Stemma partitionStemma = partitionPositions.get(onlyKey);
			// Only the first parent is followed at each step, so for a two-parent Stemma the other
			// branch is never consulted; the loop ends only at a Stemma whose isInitial() is true.
			while (!partitionStemma.isInitial()) {
				Log.Recovery.warn("Getting source position for component " + componentID + " expected one initial stemma but forced to search up because of: " + partitionStemma);
				partitionStemma = partitionStemma.getParents().iterator().next();
			}
			result = getHighOrLowSourcePosition(partitionStemma, getHighPosition);
		} else if (partitionPositions.isEmpty()) {
			result = null;
		} else {
			// With several entries the chosen key depends on the map's iteration order, so with a
			// HashMap the picked partition is not fixed; every other entry is ignored.
			String arbitraryKey = partitionPositions.keySet().iterator().next();
			Log.Recovery.warn("Getting source position for component " + componentID + " expected one null partition but found " + partitionPositions.size() + " and picked: " + arbitraryKey);
			Stemma partitionStemma = partitionPositions.get(arbitraryKey);
			while (!partitionStemma.isInitial()) {
				Log.Recovery.warn("Getting source position for component " + componentID + " searching for SourcePosition up from: " + partitionStemma);
				partitionStemma = partitionStemma.getParents().iterator().next();
			}
			result = getHighOrLowSourcePosition(partitionStemma, getHighPosition);
		}

		Log.Recovery.trace("Got source position for component " + componentID + ": " + result);
		return result;
	}

	/** Given a Map of Stemmas, get if they are at or after
	 */
	public static boolean getSourcePositionAtOrAfter(UUID componentID, Map<String, ? extends Stemma> partitionPositions) {
		// Uses the same entry selection and walk-up as getSourcePosition, but returns the initial
		// Stemma's isAfter flag instead of a position; an empty map gives false, meaning 'at'.
		boolean result;

		if (partitionPositions.size() == 1) {
			String onlyKey = partitionPositions.keySet().iterator().next();
			if (onlyKey != null) {
				Log.Recovery.warn("Getting source position for component " + componentID + " expected one null partition but found one: " + onlyKey);
			}
			Stemma partitionStemma = partitionPositions.get(onlyKey);
			while (!partitionStemma.isInitial()) {
				Log.Recovery.warn("Getting source position for component " + componentID + " expected one initial stemma but forced to search up because of: " + partitionStemma);
				partitionStemma = partitionStemma.getParents().iterator().next();
			}
			result = partitionStemma.isAfter();
		} else if (partitionPositions.isEmpty()) {
			result = false;
		} else {
			String arbitraryKey = partitionPositions.keySet().iterator().next();
			Log.Recovery.warn("Getting source position for component " + componentID + " expected one null partition but found " + partitionPositions.size() + " and picked: " + arbitraryKey);
			Stemma partitionStemma = partitionPositions.get(arbitraryKey);
			while (!partitionStemma.isInitial()) {
				Log.Recovery.warn("Getting source position for component " + componentID + " searching for SourcePosition up from: " + partitionStemma);
				partitionStemma = partitionStemma.getParents().iterator().next();
			}
			result = partitionStemma.isAfter();
		}

		Log.Recovery.trace("Got source position for component " + componentID + ": " + result);
		return result;
	}

	public static PartitionedSourcePosition getHighPartitionedSourcePosition(UUID componentID, Map<String, ? extends Stemma> partitionPositions) {
		return getPartitionedSourcePosition(componentID, partitionPositions, true);
	}
	
	public static PartitionedSourcePosition getPartitionedSourcePosition(UUID componentID, Map<String, ? extends Stemma> partitionPositions) {
		return getPartitionedSourcePosition(componentID, partitionPositions, false);
	}
	
	@SuppressWarnings("rawtypes")
	public static PartitionedSourcePosition getPartitionedSourcePosition(UUID componentID, Map<String, ? extends Stemma> partitionPositions, boolean getHighPosition) {
		PartitionedSourcePosition result = null;

		// An empty map yields null rather than an empty PartitionedSourcePosition.
		if (partitionPositions.isEmpty()) {
			result = null;
		} else {
			Map<String, SourcePosition> sourcePositionMap = new HashMap<String, SourcePosition>();
			Map<String, Boolean> atOrAfterMap = new HashMap<String, Boolean>();

			// Every entry is used here, unlike the non-partitioned getters.
			for (Iterator i = partitionPositions.values().iterator(); i.hasNext(); ) {
				Stemma partitionStemma = (Stemma)i.next();
				while (!partitionStemma.isInitial()) {
					Log.Recovery.warn("Getting partitioned source position for component " + componentID + " searching for SourcePosition up from: " + partitionStemma);
					partitionStemma = partitionStemma.getParents().iterator().next();
				}
				// The result is keyed by the initial Stemma's distribution ID, not by the input
				// map key, so two entries can land on the same partition ID.
				String partID = partitionStemma.getDistributionID();
				SourcePosition sp = getHighOrLowSourcePosition(partitionStemma, getHighPosition);
				
				// Example: two entries both reach partition p, first position 5 'after', then 5
				// 'at'; the second replaces the first because 'at' precedes 'after' on equal
				// positions, while positions 7 then 3 would keep 3.
				if (sourcePositionMap.containsKey(partID))
				{
					Log.Recovery.warn("Getting partitioned source position for component " + componentID + " found unexpected extra value for key: " + partitionStemma.key());
					
					// Keep whichever position comes first for this partition
					boolean firstPrecedesSecond = firstPrecedesSecond(sp,partitionStemma.getAtOrAfterBoolean(),sourcePositionMap.get(partID), atOrAfterMap.get(partID));  
					if (firstPrecedesSecond)
					{
						sourcePositionMap.put(partID, sp);
						atOrAfterMap.put(partID, partitionStemma.getAtOrAfterBoolean());
					}
				}
				else
				{
					sourcePositionMap.put(partID, sp);
					atOrAfterMap.put(partID, partitionStemma.getAtOrAfterBoolean());
				}				
			}
			
			// Both maps are written together under the same keys, so each partition's position and
			// its at/after flag stay paired.
			result = new PartitionedSourcePosition(sourcePositionMap, atOrAfterMap);
		}

		Log.Recovery.trace("Got partitioned source position for component " + componentID + ": " + result);
		return result;
	}
	
	/**
	 * Decides whether (first, firstAtOrAfter) sorts strictly before (second, secondAtOrAfter); a
	 * null second means nothing is stored yet, so first always wins, and the flags are read only
	 * when the positions compare equal.
	 */
	static boolean firstPrecedesSecond(SourcePosition first, Boolean firstAtOrAfter, SourcePosition second, Boolean secondAtOrAfter)
	{
		if (second == null)
		{
			return true;
		}
		
		// Equal positions with equal flags fall to the final branch and return false, so the
		// already stored entry is kept.
		int compareResult = first.compareTo(second);
		
		if (compareResult < 0)
		{
			return true;
		}
		else if (compareResult > 0)
		{
			return false;
		}
		else
		{
			// Equal positions: an 'at' position precedes an 'after' position
			return (firstAtOrAfter.equals(false) && secondAtOrAfter.equals(true));
		}
	}
	
	/**
	 * The only place the high/low flag is read; true selects getHighSourcePosition.
	 */
	private static SourcePosition getHighOrLowSourcePosition(Stemma stemma, boolean getHighPosition)
	{
		if (getHighPosition)
		{
			return stemma.getHighSourcePosition();
		}
		else
		{
			return stemma.getLowSourcePosition();
		}
	}

	/**
	 * get Lower source position compares the app checkpoint source position with
	 * the actual consumption checkpoint part source position and returns a lower
	 * one to be used for seek.
	 */
	public static SourcePosition getLowerSourcePosition(SourcePosition appChkptPos, PartitionedSourcePosition consumpChkptPos) {
		// The app checkpoint is the default result, so a null on either side returns appChkptPos
		// unchanged, possibly null.
		SourcePosition lowerPosition = appChkptPos;
		if(appChkptPos == null || consumpChkptPos == null){
			return lowerPosition;
		}
		
		Map<String, SourcePosition> consumpPosMap = consumpChkptPos.getSourcePositions();
		// In the partitioned case the returned object is appChkptPos itself, with put called on it
		// for every partition whose consumption position compares lower; partitions absent from
		// appChkptPos are skipped, not added.
		if(appChkptPos instanceof PartitionedSourcePosition){
			PartitionedSourcePosition lowerPartPos = (PartitionedSourcePosition) lowerPosition;
			for(Map.Entry<String,SourcePosition> consumpPosEntry : consumpPosMap.entrySet()){
				SourcePosition sp = lowerPartPos.get(consumpPosEntry.getKey());
				if(sp != null){
					if( consumpPosEntry.getValue().compareTo(sp) < 0 )
						lowerPartPos.put(consumpPosEntry.getKey(), consumpPosEntry.getValue());
				}
			}
		} else {
			// A non-partitioned app position is compared only against a consumption checkpoint
			// holding exactly one null-keyed partition; otherwise appChkptPos is returned after a
			// warning.
			Map.Entry<String,SourcePosition> consumpPosEntry = consumpPosMap.entrySet().iterator().next();
			if(consumpPosMap.size() == 1 && consumpPosEntry.getKey() == null){
				// Example: an app position of 10 and a consumption position of 8 give 8; with a
				// consumption position of 12, the app position 10 is kept.
				if( consumpPosEntry.getValue().compareTo(appChkptPos) < 0 ){
					lowerPosition = consumpPosEntry.getValue();
				}
			} else {
				// mis-matched case
				logger.warn("Expecting non-partitioned consumption checkpoint position, received "
						+ consumpPosMap.size() + " partitions, first key: " + consumpPosEntry.getKey());
			}
		}

		return lowerPosition;
	}
}
