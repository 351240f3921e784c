/*
 * Produces the NormalIdentifier form of a name with every dot turned into an underscore,
 * flattening a dotted path into one token; null or blank names come back unchanged.
 */
package com.taldadex.Identifier;

public class TaldadexTypeIdentifier extends NormalIdentifier {

	public TaldadexTypeIdentifier(Identifier identifier) {
		super(identifier);
	}

	public TaldadexTypeIdentifier(String name) {
		super(name);
	}

	public TaldadexTypeIdentifier(String name, IdentifierMetadata imd) {
		super(name, imd);
	}

	@Override
	public String modifyName(String plainName) {
		if(plainName==null || plainName.trim().isEmpty()) {
			return plainName;
		}
		// String.replace is literal and ignores quoting, so any dot left by super.modifyName
		// becomes an underscore.
		return super.modifyName(plainName).replace(".", "_");
	}

	public static void main(String[] args) {
		  String a = "a.b\\_c\\\"ef\\\\d";   
		  Identifier idf = new Identifier(a);  
		  System.out.println(idf.getPlainName());
		  TaldadexTypeIdentifier nif = new TaldadexTypeIdentifier(idf);
		  System.out.println(nif.getName());
	}
}
