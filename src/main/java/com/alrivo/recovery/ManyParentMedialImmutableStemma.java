/*
 * An immutable inner node of a stemma tree. Its parents sit in a map keyed by each parent's key(),
 * so one parent is held per key. The lowest source position for a component comes from asking
 * every parent recursively and keeping the smallest non-null answer. Paths are built by extending
 * each distinct parent path with this node's path item, and are cached in this instance on the
 * first call.
 */
package com.alrivo.recovery;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alrivo.uuid.UUID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ManyParentMedialImmutableStemma extends MedialImmutableStemma {

    @JsonProperty
    private final HashMap<String, ImmutableStemma> parents;

    // Paths are cached per instance of this class, separately from the superclass cache
    private transient List<Path> cachedPaths = null;

    /**
     * The parent map stays null on this path, so the parent accessors and toPaths throw
     * NullPointerException until the field is set.
     */
    protected ManyParentMedialImmutableStemma() {
        super();
        this.parents = null;
    }

    protected ManyParentMedialImmutableStemma(UUID componentID, String distributionID, HashMap<String, ImmutableStemma> parents) {
        super(componentID, distributionID);
        this.parents = parents;
        assert this.parents != null : "Medial Stemma parents cannot be null";
    }

    @Override
    @JsonIgnore
    public SourcePosition getLowSourcePositionForComponent( UUID metaID ) {
        SourcePosition result = null;
        for (ImmutableStemma parent : this.getImmutableParents()) {
            SourcePosition candidate = parent.getLowSourcePositionForComponent(metaID);
            if (candidate != null) {
                // Example: parents answering 7, null and 4 give 4. When every parent answers null,
                // so does this method.
                if ( (result == null) || ( candidate.compareTo(result) < 0 ) ) {
                    result = candidate;
                }
            }
        }
        return result;
    }

    @Override
    @JsonIgnore
    public Collection<Stemma> getParents() {
        return Collections.<Stemma>unmodifiableCollection(this.parents.values());
    }

    @Override
    @JsonIgnore
    public Stemma getSameParent(Stemma that)
    {
        // The lookup uses that's key(), so any stemma with the same key matches, even a different
        // object.
        return this.parents.get(that.key());
    }

    @Override
    public List<Path> toPaths() {
        if (this.cachedPaths != null) {
            return this.cachedPaths;
        }
        // The set drops parent paths that are equal by Path's equals and hashCode, so each
        // distinct path is extended once.
        Set<Path> parentPaths = new HashSet<Path>();
        for (Stemma stemma : this.getParents()) {
            parentPaths.addAll(stemma.toPaths());
        }
        List<Path> result = new ArrayList<Path>();
        for (Path parentPath : parentPaths) {
            result.add(parentPath.copyAugmentedWith(this.getPathItem()));
        }
        // Later calls return this same list object, so a caller that modifies it changes the
        // cached result.
        this.cachedPaths = result;
        return result;
    }

    @Override
    public boolean isInitial() {
        return false;
    }

    @Override
    @JsonIgnore
    public Collection<ImmutableStemma> getImmutableParents()
    {
        return Collections.<ImmutableStemma>unmodifiableCollection(this.parents.values());
    }

    private void addParent(ImmutableStemma that)
    {
        // A parent with an existing key replaces the earlier entry.
        this.parents.put(that.key(), that);
    }
}
