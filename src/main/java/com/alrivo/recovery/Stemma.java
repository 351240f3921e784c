package com.alrivo.recovery;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alrivo.uuid.UUID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A Stemma is the lineage of a component's position: the component and
 * distribution it belongs to, and either its parent Stemmas or, for an
 * initial Stemma, its low and high source positions.
 * <p>
 * A Stemma can be converted into a set of Path objects (one for each initial
 * Stemma in its lineage).
 */
public abstract class Stemma implements Serializable {
	public static final String AT = "@";
	public static final String AFTER = "^";
	/**
	 * AT maps to false and AFTER maps to true.
	 */
	public static final boolean AT_BOOLEAN = false;
	public static final boolean AFTER_BOOLEAN = true;
	private static final String NULL_VAL_STRING = "*";
	/**
	 * Builds the regex character class "[@^]", which matches either marker.
	 */
	public static final String AT_OR_AFTER_PATTERN = "[" + AT + AFTER + "]";

	/** Component ID */
	private UUID componentID;
	private String distributionID;
	/**
	 * Derived caches, left out of JSON and rebuilt on first use. They stay valid because
	 * componentID and distributionID are set only in the constructor.
	 */
	@JsonIgnore
	private String key;
	@JsonIgnore
	private Path.Item pathItem;

	protected Stemma() {
		/* Needed for JSON deserialization */
	}

	protected Stemma(UUID componentID, String distributionID) {
		this.componentID = componentID;
		this.distributionID = distributionID;
		assert this.componentID != null : "Stemma component ID cannot be null";
	}

	public UUID getComponentID() {
		return componentID;
	}


	public String getDistributionID() {
		return distributionID;
	}

	public String key() {
		if (key == null) {
			// String concatenation renders a null distribution as "null", so component C with no
			// distribution gets the key "C:null".
			key = componentID + ":" + distributionID;
		}
		return key;
	}

	public boolean isSameComponent(Stemma that) {
		return key().equals(that.key());
	}

	public boolean isSameComponent(String thatKey) {
		return key().equals(thatKey);
	}

	/** Returns the parent Stemmas of this Stemma; empty for an initial Stemma.
	 */
	@JsonIgnore
	public abstract Collection<Stemma> getParents();

	/** Returns this Stemma's parent which is the same component as 'that'.
	 */
	@JsonIgnore
	public abstract Stemma getSameParent(Stemma that);

	public abstract SourcePosition getLowSourcePosition();

	public abstract SourcePosition getHighSourcePosition();

	public abstract String getAtOrAfter();

	@JsonIgnore
	public abstract boolean getAtOrAfterBoolean();

	@JsonIgnore
	public abstract boolean isAfter();

	@JsonIgnore
	public boolean isAt() {
		return !isAfter();
	}

	@JsonIgnore
	public abstract boolean isInitial();

	@JsonIgnore
	protected Path.Item getPathItem() {
		if (pathItem == null) {
			pathItem = Path.Item.get(componentID, distributionID);
		}
		return pathItem;
	}

	/** Generate a Collection of Stemmas from the Paths of a Position.
	 * Stemmas with the same key are merged by their lower positions.
	 */
	public static Collection<Stemma> stemmasFrom(Position position) {
		// Stemmas sharing a key are folded into the first one seen via mergeLower. Result order
		// follows HashMap iteration and is unspecified.
		Map<String, MutableStemma> allStemmas = new HashMap<String, MutableStemma>();
		Collection<Path> positionPaths = position.values();
		Iterator<Path> pathIter = positionPaths.iterator();
		while (pathIter.hasNext()) {
			MutableStemma nextStemma = MutableStemma.mutableStemmaFromPath(pathIter.next());
			MutableStemma previousSame = allStemmas.get(nextStemma.key());
			if (previousSame != null) {
				previousSame.mergeLower(nextStemma);
			} else {
				allStemmas.put(nextStemma.key(), nextStemma);
			}
		}
		Collection<Stemma> result = new ArrayList<Stemma>();
		result.addAll(allStemmas.values());
		return result;
	}

	/**
	 * Builds a Position from the Paths of this Stemma.
	 */
	public Position toPosition() {
		return new Position(toPaths());
	}

	/**
	 * Builds a PathManager from the Paths of this Stemma.
	 */
	public PathManager toPathManager() {
		return new PathManager(toPaths());
	}

	/** Converts the lineage described by this Stemma into a set of Paths.
	 * 
	 * @return A List of Path objects, one for each initial Stemma
	 */
	public List<Path> toPaths() {
		// An initial Stemma yields exactly one Path. Otherwise the parents' paths pass through a
		// HashSet, so a lineage reached by two branches yields one Path, and each is then extended
		// with this Stemma's item.
		if (isInitial()) {
			return Collections.singletonList(new Path(this
					.getComponentID(), this.getDistributionID(), this
					.getLowSourcePosition(), this.getHighSourcePosition(), 
					this.getAtOrAfter()));
		} else {
			Set<Path> parentPaths = new HashSet<Path>();
			for (Stemma stemma : getParents()) {
				parentPaths.addAll(stemma.toPaths());
			}
			List<Path> result = new ArrayList<Path>();
			for (Path parentPath : parentPaths) {
				result.add(parentPath.copyAugmentedWith(getPathItem()));
			}
			return result;
		}
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append(componentID != null ? componentID.toString() : NULL_VAL_STRING);
		// Null and empty distribution IDs both print as "*".
		result.append((distributionID != null && !distributionID.isEmpty()) ? "/" + distributionID : "/" + NULL_VAL_STRING);
		Collection<Stemma> parents = getParents();
		if (parents == null || parents.isEmpty()) {
			result.append(getAtOrAfter());
			result.append("[");
			if (getLowSourcePosition() != null) {
				result.append(getLowSourcePosition());
				result.append(" | ");
				// High is printed only when strictly greater than low. Otherwise " %" is printed
				// in its place.
				if (getHighSourcePosition() != null 
					&& getHighSourcePosition().compareTo(getLowSourcePosition()) > 0) {
					result.append(getHighSourcePosition());
				} else {
					result.append(" %");
				}
			} else {
				result.append("None");
			}
			result.append("]");
		} else {
			result.append(",");
			for (Stemma parent : parents) {
				String parentString = parent.toString();
				result.append(parentString);
			}
		}
		return result.toString();
	}

	/**
	 * Return this Stemma if it is the same component as 'that', otherwise
	 * search up the single-parent lineage for it.
	 */
	public Stemma findSameAncestor(Stemma that) {
		// Requires 'that' to be on this lineage and every stemma on the way to have one parent.
		// The assert checks this only when assertions are enabled.
		if (isSameComponent(that)) {
			return this;
		} else {
			Collection<Stemma> parents = getParents();
			assert parents.size() == 1 : "Ancestors can only be found in lineages of single-parent stemmas for " + this;
			Stemma oneParent = getSameParent(parents.iterator().next()); 
			return oneParent.findSameAncestor(that);
		}
	}

	/** Return all ancestor stemmas which map to the specified component
	 */
	public Collection<Stemma> findAll(UUID componentUuid) {
		// Compares the component only and ignores distribution. A stemma reached through several
		// branches is added once per branch.
		LinkedList<Stemma> result = new LinkedList<Stemma>();
		if (componentID.equals(componentUuid)) {
			result.add(this);
		}
		for (Stemma parent : getParents()) {
			result.addAll(parent.findAll(componentUuid));
		}
		return result;
	}

	/* Recursively low merge Stemmas into a Map<componentUUID, Map<distribution, stemma>>
	 * Stemmas may have the same UUIDs and dist IDs in different branches, so their
	 * lows must just be merged into the Map.
	 */
	public static void recursiveLowMergeStemmas(Stemma candidate, Map<UUID, Map<String, MutableStemma>> lowMergedStemmas) {
		// The first stemma for a component and distribution is stored via MutableStemma.from.
		// Later ones are merged into it with mergeLower.
		if (lowMergedStemmas.containsKey(candidate.getComponentID())) {
			Map<String, MutableStemma> distMap = lowMergedStemmas.get(candidate.getComponentID());
			if (distMap.containsKey(candidate.getDistributionID())) {
				distMap.get(candidate.getDistributionID()).mergeLower(candidate);
			} else {
				distMap.put(candidate.getDistributionID(), MutableStemma.from(candidate));
			}
		} else {
			Map<String, MutableStemma> distMap = new HashMap<String, MutableStemma>();
			distMap.put(candidate.getDistributionID(), MutableStemma.from(candidate));
			lowMergedStemmas.put(candidate.getComponentID(), distMap);
		}
		// Recurses into every parent, so a shared ancestor is merged once per path leading to it.
		for (Stemma legacyParent : candidate.getParents()) {
			Stemma legacyParentMutable = candidate.getSameParent(legacyParent);
			recursiveLowMergeStemmas(legacyParentMutable, lowMergedStemmas);
		}
	}

	public static class GetInitialStemmasProcessor {
		private GetInitialStemmasProcessor() {
			/* Utility class */
		}

		public static void process(Stemma waitPosition, Set<Stemma> initialStemmaSet) {
			// Collects every initial Stemma in the lineage. Duplicates collapse only as far as the
			// set's equality allows.
			if (waitPosition.isInitial()) {
				initialStemmaSet.add(waitPosition);
			}
			for (Stemma waitPositionParent : waitPosition.getParents()) {
				process(waitPositionParent, initialStemmaSet);
			}
		}
	}
}
