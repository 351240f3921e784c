/*
 * Collects dialect naming rules in package-visible fields and turns them into an
 * IdentifierMetadata with build(). The defaults are _ and % wildcards, backslash escapes, a
 * double-quote encloser, IGNORE_CASE and no metacharacters. Setters return the builder for
 * chaining, and each build() call takes a new snapshot of the current fields. The static
 * build(String) picks a preset by comparing the database name with Constant values, and falls back
 * to the defaults for any name it does not match.
 */
package com.taldadex.Identifier;

import com.alrivo.common.constants.Constant;

public class MetadataBuilder {
	
	/**
	 * Becomes the metadata's database name: empty for the public constructor, and the given name
	 * (possibly null) for presets.
	 */
	String databaseKey = null;
	
	String singleWildcard = "_";
	String multiWildcard = "%";
	String escapeSequence = "\\";
	String encloser = "\"";
	String backslashEscapeSequence = "\\";
	String[] metaEscape = null;
	DatabaseCase databaseCase = DatabaseCase.IGNORE_CASE;
	String bugEscape = "";
	
	public MetadataBuilder() {
		this.databaseKey = "";
	}
	
	private MetadataBuilder(String databaseName) {
		this.databaseKey = databaseName;
	}

	public MetadataBuilder setSingleWildCard(String singleWildcard) {
		this.singleWildcard = singleWildcard;
		return this;
	}
	
	public MetadataBuilder setBugEscape(String bugEscape) {
		this.bugEscape = bugEscape;
		return this;
	}

	public MetadataBuilder setMultiWildCard(String multiWildcard) {
		this.multiWildcard = multiWildcard;
		return this;
	}

	public MetadataBuilder setEscapeSequence(String escapeSequence) {
		this.escapeSequence = escapeSequence;
		return this;
	}
	
	public MetadataBuilder setBackslashEscapeSequence(String escapeSequence) {
		this.backslashEscapeSequence = escapeSequence;
		return this;
	}

	public MetadataBuilder setEncloser(String encloser) {
		this.encloser = encloser;
		return this;
	}

	public MetadataBuilder setDefaultCase(DatabaseCase defaultCase) {
		this.databaseCase = defaultCase;
		return this;
	}

	/**
	 * Keeps the caller's array as is; neither this setter nor build() copies it.
	 */
	public MetadataBuilder setMetaEscape(String[] escape) {
		this.metaEscape = escape;
		return this;
	}

	public IdentifierMetadata build() {
		return new IdentifierMetadata(this);
	}

	/**
	 * Branches are tested in order and the first match wins. Every match ignores case except the
	 * Hive branch, which checks whether the name contains Constant.HIVE. A null name fails every
	 * test and gets the defaults with a null database key.
	 */
	public static IdentifierMetadata build(String database) {
		if(Constant.MYSQL_TYPE.equalsIgnoreCase(database) || 
				Constant.MARIADB_TYPE.equalsIgnoreCase(database)) {
			return new MetadataBuilder(database).setEncloser("`").setDefaultCase(DatabaseCase.IGNORE_CASE).build();
		} else if(Constant.ORACLE_TYPE.equalsIgnoreCase(database)) {
			// Here "/" is both the escape sequence and a metacharacter, so MetaIdentifier writes
			// a/b as a//b. The bug escape is also "/", which OracleJDBCSchemaBugIdentifier
			// doubles.
			String[] metaEsc = {"/"};
			return new MetadataBuilder(database).setDefaultCase(DatabaseCase.UPPER_CASE).setEscapeSequence("/")
					.setBackslashEscapeSequence("").setMetaEscape(metaEsc).setBugEscape("/").build();
		} else if(Constant.POSTGRES_TYPE.equalsIgnoreCase(database) || 
				Constant.CASSANDRA_TYPE.equalsIgnoreCase(database) ||
				Constant.POSTGRESS_TYPE.equalsIgnoreCase(database) ||
				Constant.EDB_TYPE.equalsIgnoreCase(database)) {
			return new MetadataBuilder(database).setDefaultCase(DatabaseCase.LOWER_CASE).build();
		} else if(Constant.SQL_SERVER_TYPE.equalsIgnoreCase(database) ||
				Constant.MSSQL_TYPE.equalsIgnoreCase(database)) {
			String[] metaEsc = {"["};
			return new MetadataBuilder(database).setMetaEscape(metaEsc).build();
		} else if(Constant.AZURE_SYNAPSE_TYPE.equalsIgnoreCase(database)){
			// With an empty escape sequence, MetaIdentifier's prefixing leaves these
			// metacharacters as they are, while MSSQLMetaIdentifier brackets them.
			String[] metaEsc = {"[", "_","%"};
			return new MetadataBuilder(database).setEscapeSequence("").setDefaultCase(DatabaseCase.IGNORE_CASE).setMetaEscape(metaEsc).build();
		} else if(Constant.SNOWFLAKE_TYPE.equalsIgnoreCase(database)) {
			String[] metaEsc = {"'"};
			return new MetadataBuilder(database).setMetaEscape(metaEsc).setDefaultCase(DatabaseCase.UPPER_CASE).build();
		}else if(Constant.BIGQUERY_TYPE.equalsIgnoreCase(database)) {
			return new MetadataBuilder(database).setDefaultCase(DatabaseCase.IGNORE_CASE).setEncloser("`").build();
		} else if(Constant.REDSHIFT_TYPE.equalsIgnoreCase(database)) {
			return new MetadataBuilder(database).setDefaultCase(DatabaseCase.LOWER_CASE).build();
		} else if((database != null && database.contains(Constant.HIVE)) || Constant.GOOGLE_CLOUD_SPANNER.equalsIgnoreCase(database) || 
				Constant.SPANNER_TYPE.equalsIgnoreCase(database)){
			return new MetadataBuilder(database).setEncloser("").build();
		} else if(Constant.T4SQL_MX.equalsIgnoreCase(database) || Constant.NONSTOPSQLMX.equalsIgnoreCase(database)) {
			return new MetadataBuilder(database).setDefaultCase(DatabaseCase.UPPER_CASE).build();
		} else if(Constant.DELTALAKE_TYPE.equalsIgnoreCase(database)) {
			String[] metaEsc = {"_"};
			return new MetadataBuilder(database).setDefaultCase(DatabaseCase.IGNORE_CASE).setEncloser("`").setMetaEscape(metaEsc).build();
		} else {
			return new MetadataBuilder(database).build();
		}
	}

}
