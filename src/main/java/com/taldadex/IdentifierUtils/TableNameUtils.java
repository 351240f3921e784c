/*
 * Factory helpers that build Identifier, TableIdentifier and QueryIdentifier values from strings,
 * parts and metadata. Every QueryIdentifier builder, except the one taking a single Identifier,
 * first replaces the metadata with a copy from getCaseInsensitiveMetadata, where only the default
 * case changes. The remaining helpers strip enclosers or convert a name for a target database
 * through NormalIdentifier or MetaIdentifier.
 */
package com.taldadex.IdentifierUtils;

import com.taldadex.Identifier.DatabaseCase;
import com.taldadex.Identifier.Identifier;
import com.taldadex.Identifier.IdentifierMetadata;
import com.taldadex.Identifier.JdbcSingleQuoteIdentifier;
import com.taldadex.Identifier.MetaIdentifier;
import com.taldadex.Identifier.MetadataBuilder;
import com.taldadex.Identifier.NormalIdentifier;
import com.taldadex.Identifier.QueryIdentifier;
import com.taldadex.Identifier.StringParser;
import com.taldadex.Identifier.TableIdentifier;

public class TableNameUtils {

    // Names are passed through unchanged.
    private static String encloseName(String name) {
        return name;
    }

    public static Identifier getOnePartIdentifier(String name) {
        // A null name gives null rather than an Identifier, and the Name overloads pass that null
        // through.
        return name == null ? null : new Identifier(encloseName(name));
    }

    public static Identifier getOnePartIdentifier(String name, IdentifierMetadata metadata) {
        return name == null ? null : new Identifier(encloseName(name), metadata);
    }

    public static String getOnePartIdentifierName(String name) {
        Identifier i = getOnePartIdentifier(name);
        return i == null ? null : i.getName();
    }

    public static String getOnePartIdentifierName(String name, IdentifierMetadata metadata) {
        Identifier i = getOnePartIdentifier(name, metadata);
        return i == null ? null : i.getName();
    }

    public static TableIdentifier getTableIdentifier(String name, IdentifierMetadata metadata) {
        return new TableIdentifier(
                new Identifier(name, metadata)
        );
    }

    /**
     * Both parts are wrapped as given, with no null check, unlike the three-part overloads.
     */
    public static TableIdentifier getTableIdentifier(String firstPart, String secondPart, IdentifierMetadata metadata) {
        return new TableIdentifier(
                new Identifier(firstPart, metadata),
                new Identifier(secondPart, metadata)
        );
    }

    /**
     * Null first or second parts stay absent, but a null third part becomes an Identifier built
     * from "", so the third part is never null.
     */
    public static TableIdentifier getTableIdentifier(String firstPart, String secondPart, String thirdPart, IdentifierMetadata metadata) {
        return new TableIdentifier(
                firstPart == null ? null : new Identifier(firstPart, metadata),
                secondPart == null ? null : new Identifier(secondPart, metadata),
                thirdPart == null ? new Identifier("", metadata) : new Identifier(thirdPart, metadata)
        );
    }

    public static TableIdentifier getTableIdentifier(String firstPart, String secondPart, String thirdPart) {
        return new TableIdentifier(
                firstPart == null ? null : new Identifier(firstPart),
                secondPart == null ? null : new Identifier(secondPart),
                thirdPart == null ? new Identifier("") : new Identifier(thirdPart)
        );
    }

    public static TableIdentifier getTableIdentifier(Identifier firstPart, Identifier secondPart, Identifier thirdPart) {
        return new TableIdentifier(firstPart, secondPart, thirdPart);
    }


    public static TableIdentifier getSingleQuoteEscapedTableIdentifier(String name, IdentifierMetadata metadata) {
        // The name is escaped by JdbcSingleQuoteIdentifier, and its resulting string is parsed as
        // a TableIdentifier under the given metadata.
        return new TableIdentifier(
                new JdbcSingleQuoteIdentifier(name).getName(), metadata
        );
    }

    public static TableIdentifier getSingleQuoteEscapedTableIdentifier(Identifier name, IdentifierMetadata metadata) {
        return new TableIdentifier(
                new JdbcSingleQuoteIdentifier(name).getName(), metadata
        );
    }

    public static QueryIdentifier getSingleQuoteEscapedQueryIdentifier(String name, IdentifierMetadata metadata) {
        // The metadata is made case-insensitive before the single-quote escaping and table
        // parsing.
        return new QueryIdentifier(getSingleQuoteEscapedTableIdentifier(
                name, getCaseInsensitiveMetadata(metadata))
        );
    }

    public static QueryIdentifier getSingleQuoteEscapedQueryIdentifier(Identifier name, IdentifierMetadata metadata) {
        return new QueryIdentifier(getSingleQuoteEscapedTableIdentifier(
                name, getCaseInsensitiveMetadata(metadata))
        );
    }

    public static QueryIdentifier getCaseInsensitiveQueryIdentifier(String name, IdentifierMetadata metadata) {
        return new QueryIdentifier(
                getTableIdentifier(
                        name, getCaseInsensitiveMetadata(metadata)
                )
        );
    }

    public static QueryIdentifier getQueryIdentifier(Identifier name, IdentifierMetadata metadata) {
        // The Identifier is turned into a name string through TableIdentifier, then rebuilt as a
        // QueryIdentifier with case-insensitive metadata.
        return new QueryIdentifier(
                new TableIdentifier(name).getName(),
                getCaseInsensitiveMetadata(metadata)
        );
    }

    public static QueryIdentifier getQueryIdentifier(String name, IdentifierMetadata metadata) {
        return new QueryIdentifier(
                getTableIdentifier(
                        name, getCaseInsensitiveMetadata(metadata)
                )
        );
    }

    public static QueryIdentifier getQueryIdentifier(String firstPart, String secondPart, IdentifierMetadata metadata) {
        return new QueryIdentifier(
                getTableIdentifier(
                        firstPart, secondPart, getCaseInsensitiveMetadata(metadata)
                )
        );
    }

    public static QueryIdentifier getQueryIdentifier(TableIdentifier tableIdentifier, IdentifierMetadata metadata) {
        IdentifierMetadata caseInsensitiveMetadata = getCaseInsensitiveMetadata(metadata);
        // The three parts are copied into a new TableIdentifier, and only its name string is
        // passed on with the case-insensitive metadata.
        return new QueryIdentifier(
                new TableIdentifier(
                        tableIdentifier.getFirstPart(),
                        tableIdentifier.getSecondPart(),
                        tableIdentifier.getThirdPart()
                ).getName(),
                caseInsensitiveMetadata
        );
    }

    public static String getUnenclosedQueryIdentifier(Identifier name) {
        // The encloser removed comes from the identifier's own metadata, so name.getMetadata()
        // must not be null.
        return StringParser.removeCustomEncloser(
                new QueryIdentifier(name).getName(), name.getMetadata().getEncloser()
        );
    }

    public static String getUnenclosedName(String name, IdentifierMetadata metadata) {
        return StringParser.removeCustomEncloser(name, metadata.getEncloser());
    }

    public static String getTargetName(String name, String targetDBType) {
        // The database type is turned into metadata by MetadataBuilder.build, then the name
        // follows the same path as the next overload.
        IdentifierMetadata metadata = MetadataBuilder.build(targetDBType);
        return new NormalIdentifier(
                getOnePartIdentifier(name, metadata)
        ).getName();
    }

    public static String getTargetName(String name, IdentifierMetadata metadata) {
        // The name is wrapped as a plain Identifier carrying the metadata, and NormalIdentifier
        // produces the converted name that CaseSensitivityUtils uses.
        return new NormalIdentifier(
                getOnePartIdentifier(name, metadata)
        ).getName();
    }

    public static String getMetadataFetchName(String name, IdentifierMetadata dbMetadata, IdentifierMetadata newMetadata) {
        // A null name returns null before any identifier is built.
        if (name == null)
            return null;

        // Two steps: the name is first normalised under the source metadata, then re-read as a
        // MetaIdentifier under newMetadata.
        return new MetaIdentifier(
                new NormalIdentifier(name, dbMetadata).getName(), newMetadata
        ).getName();
    }

    public static IdentifierMetadata getCaseInsensitiveMetadata(IdentifierMetadata metadata) {
        // A new metadata object is built, so the input is not changed. Only the default case
        // becomes IGNORE_CASE; the encloser, escape sequence, meta escape and both wildcards are
        // copied, and metadata must not be null.
        return new MetadataBuilder()
                .setDefaultCase(DatabaseCase.IGNORE_CASE)
                .setEncloser(metadata.getEncloser())
                .setEscapeSequence(metadata.getEscapeSequence())
                .setMetaEscape(metadata.getMetaEscape())
                .setSingleWildCard(metadata.getSingleWildcard())
                .setMultiWildCard(metadata.getMultiWildcard())
                .build();
    }
}
