/*
 * Read-only bundle of one dialect's naming rules (wildcards, escape strings, encloser, default
 * case and metacharacters), copied field by field from a MetadataBuilder in the package-private
 * constructor, so instances come from the builder's build methods. Identifier classes read it
 * through the getters or, within the package, through the fields directly.
 */
package com.taldadex.Identifier;

public class IdentifierMetadata {

	final String SINGLE_WILDCARD;
	final String MULTI_WILDCARD;
	final String DB_ESCAPE_SEQUENCE;
	final String ENCLOSER;
	final String BACKSLASH_ESCAPE;

	final DatabaseCase DB_CASE;
	final String BUG_ESCAPE;
	/**
	 * Holds the same array passed to setMetaEscape, so later changes to that array show here too.
	 * It is null when no metacharacters were set.
	 */
	final String META_ESCAPE[];
	final String DATABASENAME;

	IdentifierMetadata(MetadataBuilder metadataBuilder) {

		this.SINGLE_WILDCARD = metadataBuilder.singleWildcard;
		this.MULTI_WILDCARD = metadataBuilder.multiWildcard;
		this.ENCLOSER = metadataBuilder.encloser;
		this.DB_ESCAPE_SEQUENCE = metadataBuilder.escapeSequence;
		this.DB_CASE = metadataBuilder.databaseCase;
		this.META_ESCAPE = metadataBuilder.metaEscape;
		this.BACKSLASH_ESCAPE = metadataBuilder.backslashEscapeSequence;
		this.BUG_ESCAPE = metadataBuilder.bugEscape;
		this.DATABASENAME = metadataBuilder.databaseKey;
	}

	public String getSingleWildcard() {
		return SINGLE_WILDCARD;
	}

	public String getBugEscape() {
		return BUG_ESCAPE;
	}
	
	public String getMultiWildcard() {
		return MULTI_WILDCARD;
	}

	public String getEscapeSequence() {
		return DB_ESCAPE_SEQUENCE;
	}

	public String getBackSlashEscapeSequence() {
		return BACKSLASH_ESCAPE;
	}
	public String getEncloser() {
		return ENCLOSER;
	}

	public String[] getMetaEscape() {
		return META_ESCAPE;
	}

	public DatabaseCase getCase() {
		return DB_CASE;
	}
	
	public String getDatabaseName() {
		return DATABASENAME;
	}

}
