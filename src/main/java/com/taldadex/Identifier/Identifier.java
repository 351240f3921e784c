/*
 * Wraps a possibly dotted database name together with dialect metadata and derives two forms from
 * it: a display name from the overridable modifyName, and a normalised name whose string hash
 * drives equals and hashCode. The String constructors assign metadataInfo and then call init,
 * which normalises the name before calling modifyName. Subclass overrides therefore run during
 * construction and can rely only on metadataInfo and their argument. The copy constructor keeps
 * the source's hash and normalised name but recomputes the display name with the new object's
 * modifyName, which lets one name be rendered again for another use.
 */
package com.taldadex.Identifier;

import java.io.Serializable;
import java.util.HashSet;

public class Identifier implements Serializable {

	private static final long serialVersionUID = 1L;
	private String plainName;
	private String modifiedName;
	protected IdentifierMetadata metadataInfo;

	private int hashCode;
	private String normalisedName = "";

	public Identifier(Identifier identifier) {
		this.plainName = identifier.getPlainName();
		this.metadataInfo = identifier.getMetadata();
		// Falls back to default builder metadata so that modifyName can read metadataInfo without
		// a null check.
		if(this.metadataInfo == null) {
			this.metadataInfo = new MetadataBuilder().build();
		}
		this.modifiedName = modifyName(this.plainName);
		// The hash and normalised name are copied, not recomputed, so a copy always equals its source.
		this.hashCode = identifier.hashCode();
		this.normalisedName = identifier.normalisedName;
	}

	public Identifier(String name) {
		this(name, new MetadataBuilder().build());
	}

	public Identifier(String name, IdentifierMetadata metadataInfo) {
		this.metadataInfo = metadataInfo;
		init(name);
	}
	
	public Identifier() {
		// Leaves all fields unset; subclasses initialise their own state
	}

	public String getName() {
		return modifiedName;
	}

	public String getPlainName() {
		return plainName;
	}

	public IdentifierMetadata getMetadata() {
		return metadataInfo;
	}

	protected String modifyName(String plainName) {
		return plainName;
	}

	private void init(String name) {
		this.plainName = name;
		calculateHashcode();
		this.modifiedName = modifyName(plainName);
	}

	/**
	 * Parts that StringParser.isQuoted accepts keep their case. Otherwise UPPER_CASE turns emp
	 * into EMP and LOWER_CASE turns EMP into emp.
	 */
	protected String changeCase(String name) {

		String newName = name;

		if(metadataInfo.DB_CASE.equals(DatabaseCase.IGNORE_CASE) || 
				StringParser.isQuoted(name)) {
			return name;
		}
		if(metadataInfo.DB_CASE.equals(DatabaseCase.UPPER_CASE)) {
			newName =  name.toUpperCase();
		} else if(metadataInfo.DB_CASE.equals(DatabaseCase.LOWER_CASE)) {
			newName =  name.toLowerCase();
		}

		return newName;
	}

	@Override
	public boolean equals(Object that) {
		// The normalised names are compared, so identifiers of different subclasses with the same
		// normalised name are equal.
		if(that instanceof Identifier && that.hashCode() == this.hashCode() && ((Identifier) that).normalisedName.equals(normalisedName)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return hashCode;
	}

	@Override
	public String toString() {
		return plainName;
	}

	/**
	 * A null or empty name gets hash 0 and keeps the empty normalised name, so all such
	 * identifiers are equal. Under IGNORE_CASE the joined result is lowercased, so Emp.Dept and
	 * EMP.DEPT hash and compare alike.
	 */
	private void calculateHashcode() {

		String tableName = this.plainName;

		if(tableName == null || tableName.isEmpty()) {
			this.hashCode = 0;
			return;
		}
		
		String[] parts = StringParser.split(tableName, '.');

		// Get Escapable characters
		HashSet<String> escapableChars = new HashSet<String>();
		escapableChars.add(metadataInfo.getSingleWildcard());
		escapableChars.add(metadataInfo.getMultiWildcard());
		escapableChars.add(metadataInfo.getEscapeSequence());
		escapableChars.add("\"");

		for(int i = 0;i < parts.length;++i) {

			parts[i] = changeCase(parts[i]);
			parts[i] = StringParser.removeEncloser(parts[i]);
			parts[i] = StringParser.replaceAllEscapeSequences(parts[i], "\\", "", escapableChars);

		}
		
		String hashString = String.join(".",parts);
		if(metadataInfo.DB_CASE == DatabaseCase.IGNORE_CASE) {
			hashString = hashString.toLowerCase();
		}

		this.normalisedName = hashString;
		this.hashCode = hashString.hashCode();
	}
}
