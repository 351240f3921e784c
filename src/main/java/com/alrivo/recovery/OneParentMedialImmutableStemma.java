/*
 * Models a stemma node that has exactly one parent: it takes the parent's at-or-after position and
 * answers every parent query from that single stemma. Paths are built by extending each distinct
 * parent path with this node's own path item. Parent collections and paths are computed on first
 * request and kept in transient fields, so after deserialization they are rebuilt from the parent
 * on demand.
 */
package com.alrivo.recovery;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alrivo.uuid.UUID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OneParentMedialImmutableStemma extends MedialImmutableStemma
{
    @JsonProperty private ImmutableStemma parent;
    /**
     * Each cache starts null and is filled on its first call; nothing here reassigns parent after
     * construction, so filled entries stay in step with it.
     */
    private transient List<Path> cachedPaths = null;
    private transient Collection<Stemma> cachedStemmaCollection = null;
    private transient Collection<ImmutableStemma> cachedImmutableStemmaCollection = null;

    protected OneParentMedialImmutableStemma() { }

    public OneParentMedialImmutableStemma(UUID componentID, String distributionID, ImmutableStemma parent)
    {
        // Precondition: parent is non-null, since its at-or-after position is read in this call.
        super(componentID, distributionID, null, null, parent.getAtOrAfter()); // same at-or-after position as the parent

        this.parent = parent;
        assert this.parent != null: "Stemma parent cannot be null";
    }

    @Override
    @JsonIgnore
    public SourcePosition getLowSourcePositionForComponent(UUID metaID)
    {
        SourcePosition result = null;
        for( ImmutableStemma parent : this.getImmutableParents() )
        {
            SourcePosition candidate = parent.getLowSourcePositionForComponent(metaID);// recursively looks up the stemma
            // A null candidate is skipped, so with a single parent this returns the parent's
            // result unchanged, null included.
            if( candidate != null && ( result == null || candidate.compareTo(result) < 0 ) )
            {// keep the lowest position found so far
                result = candidate;
            }
        }
        return result;
    }
    
    @Override
    @JsonIgnore
    public Collection<Stemma> getParents()
    {
        if (this.cachedStemmaCollection == null)
        {
            this.cachedStemmaCollection = java.util.Collections.singletonList(this.parent);
        }
        return this.cachedStemmaCollection;
    }

    @Override
    @JsonIgnore
    public Stemma getSameParent(Stemma that)
    {
        // Returns the parent when that stemma is the same component, otherwise null.
        return (this.parent.isSameComponent(that)) ? this.parent : null;
    }
    

    @Override
    public List<Path> toPaths()
    {
        if (this.cachedPaths != null) return this.cachedPaths;

        // The set drops duplicate parent paths, so each distinct one yields one extended path;
        // list order follows the set's iteration order.
        Set<Path> parentPaths = new java.util.HashSet<Path>();
        parentPaths.addAll(this.parent.toPaths());
        List<Path> result = new ArrayList<Path>();
        for (Path parentPath : parentPaths)
        {
            result.add(parentPath.copyAugmentedWith(this.getPathItem()));
        }
        this.cachedPaths = result;
        return this.cachedPaths;
    }

    @Override
    public boolean isInitial()
    {
        return false;
    }

    @Override
    @JsonIgnore
    public Collection<ImmutableStemma> getImmutableParents()
    {
        // since we're a OneParentMedialImmutableStemma we cache this single return
        if (this.cachedImmutableStemmaCollection == null)
        {
            this.cachedImmutableStemmaCollection = java.util.Collections.singletonList(parent);
        }
        return this.cachedImmutableStemmaCollection;
    }
}
