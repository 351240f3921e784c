package com.taldadex.Identifier;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MetaIdentifierTest {

	@Test
	void escapedWildcardsTakeTheDatabaseEscapeInEveryPart() {
		IdentifierMetadata slash = new MetadataBuilder().setEscapeSequence("/").build();
		assertEquals("x/_y.a/_b", new MetaIdentifier("x\\_y.a\\_b", slash).getName());
		assertEquals("x/_y.a/%b.c/_d", new MetaIdentifier("x\\_y.a\\%b.c\\_d", slash).getName());
		// Oracle's empty backslash escape turns \\ into \ in every part, not only the first.
		IdentifierMetadata oracle = MetadataBuilder.build("Oracle");
		assertEquals("A\\B.C\\D", new MetaIdentifier("a\\\\b.c\\\\d", oracle).getName());
	}
}
