/*
 * Represents an immutable, non-initial Stemma that joins exactly two parent lineages. The parent
 * collections and the path list are built lazily on first call and kept in transient fields. They
 * are therefore rebuilt after Java deserialization, and later calls return the same instances. The
 * low position for a component is found by asking both parents and taking the smaller answer.
 */
package com.alrivo.recovery;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alrivo.uuid.UUID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TwoParentMedialImmutableStemma extends MedialImmutableStemma {
	@JsonProperty
	private ImmutableStemma parent1;
	@JsonProperty
	private ImmutableStemma parent2;
	/**
	 * Null means not yet built; each cache is filled once and never cleared, which relies on
	 * parent1 and parent2 not changing after construction.
	 */
	private transient List<Path> cachedPaths = null;
	private transient Collection<Stemma> cachedStemmaCollection = null;
	private transient Collection<ImmutableStemma> cachedImmutableStemmaCollection = null;

	protected TwoParentMedialImmutableStemma() {
		/* Needed for JSON deserialization */
		parent1 = null;
		parent2 = null;
	}

	/**
	 * Construct a TwoParentMedialImmutableStemma with two parent Stemmas.
	 * 
	 * @param parent1 cannot be null
	 * @param parent2 cannot be null
	 */
	public TwoParentMedialImmutableStemma(UUID componentID, String distributionID, 
					ImmutableStemma parent1, ImmutableStemma parent2) {
		super(componentID, distributionID);
		this.parent1 = parent1;
		this.parent2 = parent2;
		assert this.parent1 != null : 
			"Two-parent Stemma first parent cannot be null";
		assert this.parent2 != null : 
			"Two-parent Stemma second parent cannot be null";
	}

	@Override
	@JsonIgnore
	public SourcePosition getLowSourcePositionForComponent(UUID metaID){
		// Returns the smallest non-null position either parent reports, or null if neither reports
		// one; for example, candidates 4 and null give 4, and 4 and 2 give 2.
		SourcePosition result = null;
		for (ImmutableStemma parent : getImmutableParents()) {
			SourcePosition candidate = parent.getLowSourcePositionForComponent(metaID);
			if(candidate != null){
				if (result == null || candidate.compareTo(result) < 0) {
					result = candidate;
				}
			}
		}
		return result;
	}
	
	/** {@inheritDoc} */
	@Override
	@JsonIgnore
	public Collection<Stemma> getParents() {
		if (cachedStemmaCollection == null) {
			cachedStemmaCollection = new ArrayList<Stemma>();
			// parent1 is added first, so callers that take the first parent, such as the walk-up
			// loops in SourcePositionUtil, follow parent1.
			cachedStemmaCollection.add(parent1);
			cachedStemmaCollection.add(parent2);
		}
		return cachedStemmaCollection;
	}

	@Override
	@JsonIgnore
	public Stemma getSameParent(Stemma that) {
		// parent1 is checked first and wins if both parents match; null is returned when neither
		// is the same component.
		if (parent1.isSameComponent(that)) {
			return parent1;
		} else if (parent2.isSameComponent(that)) {
			return parent2;
		} else {
			return null;
		}
	}

	@Override
	public List<Path> toPaths() {
		if (cachedPaths != null) {
			return cachedPaths;
		} else {
			// The HashSet drops paths reachable through both parents before each is extended with
			// this Stemma's path item.
			Set<Path> parentPaths = new HashSet<Path>();
			parentPaths.addAll(parent1.toPaths());
			parentPaths.addAll(parent2.toPaths());
			List<Path> result = new ArrayList<Path>();
			for (Path parentPath : parentPaths) {
				result.add(parentPath.copyAugmentedWith(getPathItem()));
			}
			cachedPaths = result;
			return result;
		}
	}

	@Override
	public boolean isInitial() {
		// Always false, so the walk-up loops in SourcePositionUtil never stop at this Stemma.
		return false;
	}

	@Override
	@JsonIgnore
	public Collection<ImmutableStemma> getImmutableParents() {
		if (cachedImmutableStemmaCollection == null) {
			cachedImmutableStemmaCollection = new ArrayList<ImmutableStemma>();
			cachedImmutableStemmaCollection.add(parent1);
			cachedImmutableStemmaCollection.add(parent2);
		}
		return cachedImmutableStemmaCollection;
	}

}
