/*
 * A mutable inner node of a stemma tree whose parents sit in a map keyed by key(). The copy
 * constructor rebuilds a whole subtree: each initial parent becomes a new InitialMutableStemma,
 * and each other parent is copied recursively through this same constructor. The node holds no low
 * or high position of its own. toPaths has no cache, so parents added or removed later show in the
 * next call.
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

public class ManyParentMedialMutableStemma extends MedialMutableStemma
{
	private final HashMap<String,MutableStemma> parents = new HashMap<String,MutableStemma>();
	
	public ManyParentMedialMutableStemma(UUID componentID, String distributionID, List<MutableStemma> parents)
	{
		super( componentID, distributionID );
		// A later parent with a key already seen replaces the earlier one.
		for ( MutableStemma parent : parents )
		{
		    this.addParent(parent);
		}
	}
	
	public ManyParentMedialMutableStemma( Stemma that )
	{
		super( that.getComponentID(), that.getDistributionID() );
		for ( Stemma thatParent : that.getParents() )
		{
			if ( thatParent.isInitial() )
			{
			    // Only the fields are rebuilt; the source position objects are passed over
			    // unchanged.
			    this.addParent( new InitialMutableStemma( thatParent.getComponentID(), thatParent.getDistributionID(), thatParent.getLowSourcePosition(), thatParent.getHighSourcePosition(), thatParent.getAtOrAfter() ) );
			}
			else
			{
			    // Every non-initial parent becomes a many-parent node, whatever its concrete type.
			    this.addParent( new ManyParentMedialMutableStemma( thatParent ) );
			}
		}
		// These asserts run only after the recursive copy, and only when assertions are enabled.
		assert that.isInitial() == false : "Cannot copy that initial stemma into a medial stemma";
		assert this.parents.isEmpty() == false : "Cannot copy that medial stemma into this medial stemma because it has no parents";
	}
	
	@Override
	@JsonProperty
	@JsonIgnore(false)
	public Collection<Stemma> getParents()
	{
		// The view is backed by the map, so it reflects later addParent and removeSameParent calls
		// but cannot itself be modified.
		return Collections.<Stemma>unmodifiableCollection( this.parents.values() );
	}

	@Override
	@JsonIgnore
	public MutableStemma getSameParent( Stemma that )
	{
		return this.parents.get( that.key() );
	}

    @Override
    public SourcePosition getLowSourcePosition() {
        return null;
    }

    @Override
    public SourcePosition getHighSourcePosition() {
        return null;
    }

    @Override
	public List<Path> toPaths()
	{
		Set<Path> parentPaths = new HashSet<Path>();
		for ( Stemma stemma : this.getParents() )
		{
			 parentPaths.addAll( stemma.toPaths()  );
		}
		List<Path> result = new ArrayList<Path>();
		for ( Path parentPath : parentPaths )
		{
			result.add( parentPath.copyAugmentedWith( this.getPathItem() ) );
		}
		return result;
	}

	@Override
	public boolean isInitial()
	{
		return false;
	}

	@Override
    public MutableStemma removeSameParent( Stemma that )
    {
        // Returns the removed parent, or null when no parent had that key.
        return this.parents.remove( that.key() );
    }

    @Override
	public boolean hasSameParent( MutableStemma that )
	{
		return this.parents.containsKey( that.key() );
	}

	@Override
	public boolean addParent (MutableStemma that)
	{
	    // Returns true only when a parent with the same key was replaced, and false when the key
	    // was new.
	    MutableStemma previousValue = this.parents.put(that.key(), that);
        return previousValue != null;
	}
}
