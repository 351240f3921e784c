/*
 * A base class for immutable inner nodes. Subclasses supply the parents through
 * getImmutableParents, and this class derives from them the lowest source position for a component
 * and the list of paths. Paths are built once by extending each distinct parent path with this
 * node's path item, and then cached.
 */
package com.alrivo.recovery;

import com.alrivo.uuid.UUID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class MedialImmutableStemma extends ImmutableStemma
{
	private List<Path> cachedPaths = null;
	
	protected MedialImmutableStemma()
	{
		super();
	}
	
	protected MedialImmutableStemma( UUID componentID, String distributionID )
	{
		// Medial nodes start with null low and high positions and the "@" marker.
		this( componentID, distributionID, null, null, "@" );
	}
	
	protected MedialImmutableStemma( UUID componentID, String distributionID, SourcePosition lowSourcePosition, SourcePosition highSourcePosition, String atOrAfter )
	{
		super( componentID, distributionID, lowSourcePosition, highSourcePosition, atOrAfter );
	}

	@Override
	public SourcePosition getLowSourcePositionForComponent( UUID metaID )
	{
		SourcePosition result = null;
		for ( ImmutableStemma parent : this.getImmutableParents() )
		{
			SourcePosition candidate = parent.getLowSourcePositionForComponent( metaID );
			if ( candidate != null )
			{
				// The first non-null answer seeds the result, and later ones replace it only when
				// strictly smaller, so among equal positions the first in iteration order is kept.
				if ( ( result == null ) || ( candidate.compareTo( result ) < 0 ) )
				{
					result = candidate;
				}
			}
		}
		return result;
	}

	@Override
	public List<Path> toPaths()
	{
		if ( this.cachedPaths != null )
		{
			return this.cachedPaths;
		}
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
		// The cached list is handed out directly on every later call.
		this.cachedPaths = result;
		return result;
	}

	@Override
	public boolean isInitial()
	{
		return false;
	}
	
	@Override
    public abstract Collection<ImmutableStemma> getImmutableParents();
}
