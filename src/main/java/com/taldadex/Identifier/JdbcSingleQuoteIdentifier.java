/*
 * Produces NormalIdentifier's unescaped, unenclosed name with each single quote doubled, so o'b
 * becomes o''b for use inside a single-quoted SQL string. Null or blank names are returned as
 * given.
 */
package com.taldadex.Identifier;

public class JdbcSingleQuoteIdentifier extends NormalIdentifier {

	public JdbcSingleQuoteIdentifier(Identifier identifier) {
		super(identifier);
	}

	public JdbcSingleQuoteIdentifier(String name) {
		super(name);
	}

	public JdbcSingleQuoteIdentifier(String name, IdentifierMetadata imd) {
		super(name,imd);
	}

	@Override
	public String modifyName(String plainName) {
		if(plainName == null || plainName.trim().isEmpty()) {
			return plainName;
		}
		return super.modifyName(plainName).replace("'", "''");
	}

	/**
	 * Prints a sample's raw name and then its converted form.
	 */
	public static void main(String[] args) {
		String a = "a.b\\_c\\\"ef\\\\d";
		Identifier idf = new Identifier(a);
		System.out.println(idf.getPlainName());

		JdbcSingleQuoteIdentifier nif = new JdbcSingleQuoteIdentifier(idf);
		System.out.println(nif.getName());
	}

}
