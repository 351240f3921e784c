package com.alrivo.recovery;

/**
 * {@linkplain SourcePosition} decorator to indicate that the Position 
 * object for which it is created is interested in events which occur after and
 * including the one marked as being represented
 *
 */
public class AtSourcePosition extends SourcePosition
{
	private static final long serialVersionUID = 1L;
    
    private SourcePosition sourcePosition;
    
	/**
	 * Ordering and every string form come from the wrapped position, so only this wrapper's type
	 * marks "at"; a null wrapped position fails on first use.
	 */
	public AtSourcePosition(SourcePosition sourcePosition) {
		this.sourcePosition = sourcePosition;
	}

	@Override
	public int compareTo(SourcePosition otherPosition) {
		return sourcePosition.compareTo(otherPosition);
	}
	
	@Override
	public String toHumanReadableString() {
		return sourcePosition.toHumanReadableString();
	}
	
	@Override
	public String toString() {
		return sourcePosition.toString();
	}
	
	@Override
	public String toTypeNameCompatibleString()
	{
		return sourcePosition.toTypeNameCompatibleString();
	}
}
