/*
 * A base class for mutable inner nodes that supplies all four merge operations by walking the
 * other stemma's parents. For each parent of that, getSameParent looks up the matching parent
 * here. A missing one is added as a copy from MutableStemma.from, and an existing one is merged
 * recursively with the same operation. Each method returns the sum of the counts from the
 * recursive merges.
 */
package com.alrivo.recovery;

import com.alrivo.uuid.UUID;

public abstract class MedialMutableStemma extends MutableStemma
{
	protected MedialMutableStemma( UUID componentID, String distributionID )
	{
		super( componentID, distributionID );
	}

	@Override
	public boolean isInitial()
	{
		return false;
	}

	@Override
	public int mergeWider( Stemma that )
	{
		assert this.isSameComponent( that );
		int result = 0;
		for ( Stemma thatParent : that.getParents() )
		{
			MutableStemma thisParent = this.getSameParent( thatParent );
			if ( thisParent == null )
			{ 
				// Adding a parent is not counted. Example: that has parents A and B, only A exists
				// here, and merging A changes one bound; the result is 1 even though B was added.
				this.addParent( MutableStemma.from( thatParent ) );
			}
			else
			{
				// The recursion bottoms out at initial parents, whose merges return 0 or 1.
				result += thisParent.mergeWider( thatParent );
			}
		}
		return result;
	}
	
	@Override
	public int mergeLower( Stemma that )
	{
		assert this.isSameComponent( that );
		int result = 0;
		for ( Stemma thatParent : that.getParents() )
		{
			MutableStemma thisParent = this.getSameParent( thatParent );
			if ( thisParent == null )
			{ 
				this.addParent( MutableStemma.from( thatParent ) );
			}
			else
			{
				result += thisParent.mergeLower( thatParent );
			}
		}
		return result;
	}
	
	@Override
	public int mergeHigher( Stemma that )
	{
		assert this.isSameComponent( that );
		int result = 0;
		for ( Stemma thatParent : that.getParents() )
		{
			MutableStemma thisParent = this.getSameParent( thatParent );
			if ( thisParent == null )
			{ 
				this.addParent( MutableStemma.from( thatParent ) );
			}
			else
			{
				result += thisParent.mergeHigher( thatParent );
			}
		}
		return result;
	}
	
	@Override
	public int mergeAbove( Stemma that )
	{
		assert this.isSameComponent( that );
		int result = 0;
		for ( Stemma thatParent : that.getParents() )
		{
			MutableStemma thisParent = this.getSameParent( thatParent );
			if ( thisParent == null )
			{ 
				this.addParent( MutableStemma.from( thatParent ) );
			}
			else
			{
				result += thisParent.mergeAbove( thatParent );
			}
		}
		return result;
	}
	
	/**
	 * The merges ignore the boolean this returns.
	 */
	public abstract boolean addParent( MutableStemma that );
	
	public abstract boolean hasSameParent( MutableStemma that );
}
