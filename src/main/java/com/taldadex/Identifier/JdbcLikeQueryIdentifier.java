/*
 * Produces MetaIdentifier's escaped name with each single quote doubled, so o'b becomes o''b,
 * ready to sit inside a single-quoted SQL string. Null or blank names are returned unchanged.
 */
package com.taldadex.Identifier;

public class JdbcLikeQueryIdentifier extends MetaIdentifier {

	public JdbcLikeQueryIdentifier(Identifier identifier) {
		super(identifier);
	}

	public JdbcLikeQueryIdentifier(String name) {
		super(name);
	}

	public JdbcLikeQueryIdentifier(String name, IdentifierMetadata imd) {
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

		JdbcLikeQueryIdentifier nif = new JdbcLikeQueryIdentifier(idf);
		System.out.println(nif.getName());
	}

}
