/*
 * Identifier with a null name: both names are null, the hash is 0 and the normalised name is
 * empty.
 */
package com.taldadex.Identifier;

public class NullIdentifier extends Identifier {
	public NullIdentifier() {
		// The cast selects the String constructor, because a bare null would match both it and the
		// copy constructor.
		super((String)null);
	}
}
