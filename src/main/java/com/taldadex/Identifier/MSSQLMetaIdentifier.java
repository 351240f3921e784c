/*
 * MetaIdentifier variant that escapes each configured metacharacter by wrapping it in square
 * brackets rather than prefixing the escape sequence. With metacharacters {"["}, a[b becomes
 * a[[]b.
 */
package com.taldadex.Identifier;

public class MSSQLMetaIdentifier extends MetaIdentifier {

	public MSSQLMetaIdentifier(Identifier identifier) {
		super(identifier);
	}
	@Override
	protected String replaceMetaEscape(String tablePart, String[] metaEscape, String dbEscape) {

		String metaEscapedTablePart = tablePart;

		// Wrap each metacharacter in square brackets
		for(int ctr = 0; ctr < metaEscape.length;++ctr) {
			metaEscapedTablePart = metaEscapedTablePart.replace(metaEscape[ctr], "["+metaEscape[ctr]+"]");
		}

		return metaEscapedTablePart;
	}
}
