/*
 * Rewrites a dotted identifier from one dialect's encloser to another's for DDL text. Each
 * dot-separated part wrapped in the source encloser has that wrapper swapped for the target
 * encloser, and other parts pass through unchanged. Both constructors set sourceMetadata and
 * targetMetadata before computing the name, because modifyName reads both. The no-argument
 * QueryIdentifier super constructor leaves the inherited name fields unset, so getName is
 * overridden to return this class's own result.
 */
package com.taldadex.Identifier;

import java.util.HashSet;

public class DDLIdentifier extends QueryIdentifier {

	private static final long serialVersionUID = 1L;
	IdentifierMetadata sourceMetadata;
	IdentifierMetadata targetMetadata;

	private String modifiedName;

	/**
	 * Converts a name written in sourceIdentifier's dialect into the dialect described by
	 * targetMeta.
	 */
	public DDLIdentifier(Identifier sourceIdentifier, IdentifierMetadata targetMeta) {
		this.sourceMetadata = sourceIdentifier.getMetadata();
		this.targetMetadata = targetMeta;
		this.modifiedName = modifyName(sourceIdentifier.getPlainName());
	}

	/**
	 * Treats the name as written with default builder metadata, whose encloser is a double quote,
	 * and converts it to the identifier's own encloser. For example, with a backtick target
	 * encloser the part "t" becomes `t`.
	 */
	public DDLIdentifier(Identifier targetIdentifier) {
		this.sourceMetadata = new MetadataBuilder().build();
		this.targetMetadata = targetIdentifier.getMetadata();
		this.modifiedName = modifyName(targetIdentifier.getPlainName());
	}

	@Override
	public String modifyName(String plainName) {
		if(plainName == null || plainName.trim().isEmpty()) {
			return plainName;
		}

		HashSet<Character> enclosers = new HashSet<Character>();
		enclosers.add(sourceMetadata.getEncloser().charAt(0));

		String[] identifierParts = StringParser.splitMultiple(plainName, '.',enclosers);

		for(int i = 0;i < identifierParts.length;++i) {

			if(sourceHasEncloser(identifierParts[i])) {
				identifierParts[i] = removeSourceEncloser(identifierParts[i]);
				identifierParts[i] = addTargetEncloser(identifierParts[i]);
			}

		}
		return String.join(".", identifierParts);
	}

	private String addTargetEncloser(String string) {
		String targetEncloser = targetMetadata.getEncloser();
		string = targetEncloser + string + targetEncloser;
		return string;
	}

	private String removeSourceEncloser(String string) {
		return string.substring(1, string.length()-1);
	}

	@Override
	public String getName() {
		return modifiedName;
	}

	private boolean sourceHasEncloser(String source) {
		if(sourceMetadata == null) {
			return false;
		}
		String sourceEncloser = sourceMetadata.getEncloser();
		return source.startsWith(sourceEncloser) && source.endsWith(sourceEncloser);
	}

	public static void main(String []args) {
		Identifier sourceIdentifier = new Identifier("\"dbo\".\"e.mp\"",MetadataBuilder.build("oracle"));
		Identifier targetIdentifier = new Identifier("\"t_name\"",MetadataBuilder.build("bigquery"));
		DDLIdentifier ddl = new DDLIdentifier(targetIdentifier);

		System.out.println(ddl.getName());

	}

}
