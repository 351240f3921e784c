/*
 * Decides whether an identifier name must keep its enclosing, through layered overloads. A name
 * must stay enclosed when the run is homogeneous or enclosing is forced. It must also stay
 * enclosed when it fails a plain-name pattern or equals a reserved keyword of the given database
 * type. handleIdentifierCaseSensitivity passes only names that need no enclosing to
 * TableNameUtils.getTargetName. The TableIdentifier overload applies the same rule to each of the
 * three parts separately and rebuilds the name.
 */
package com.taldadex.IdentifierUtils;

import com.taldadex.Identifier.Identifier;
import com.taldadex.Identifier.IdentifierMetadata;
import com.taldadex.Identifier.TableIdentifier;
import com.alrivo.utility.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class CaseSensitivityUtils {
    /**
     * A letter first, then only letters, digits or underscores. "Order_1" matches, while "1abc"
     * and "my-col" do not and so must be enclosed.
     */
    protected static final String NON_SPL_CHAR_REGEX = "^[a-zA-Z][a-zA-Z0-9_]*$";

    public static boolean shouldEncloseName(boolean isHomogeneous, boolean shouldEncloseNames) {
        return isHomogeneous || shouldEncloseNames;
    }

    public static boolean shouldEncloseName(String name, boolean isHomogeneous, boolean shouldEncloseNames) {
        return shouldEncloseName(isHomogeneous, shouldEncloseNames) || !name.matches(NON_SPL_CHAR_REGEX);
    }

    public static boolean shouldEncloseName(String name, String dbType, boolean isHomogeneous, boolean shouldEncloseNames) {
        KeywordInfo keywordInfo = ResourceUtil.getKeywordInfo(dbType);
        // With no keyword info for dbType, an empty list is used, so the keyword test never forces
        // enclosing.
        List<String> keywords = keywordInfo == null ? new ArrayList<>() : keywordInfo.getReservedKeywords();
        // The match ignores case, so "select" counts as a keyword when the list holds "SELECT".
        return shouldEncloseName(name, isHomogeneous, shouldEncloseNames) || keywords.stream().anyMatch(name::equalsIgnoreCase);
    }

    public static String handleIdentifierCaseSensitivity(String name, String dbType, IdentifierMetadata metadata,
                                                            boolean isHomogenous, boolean shouldEncloseNames) {
        // Names that must be enclosed are returned unchanged; only the rest are converted for the
        // target metadata.
        if (!shouldEncloseName(name, dbType, isHomogenous,shouldEncloseNames)) {
            name = TableNameUtils.getTargetName(name, metadata);
        }
        return name;
    }

    public static String handleIdentifierCaseSensitivity(TableIdentifier tableName, String dbType, IdentifierMetadata metadata,
                                                            boolean isHomogenous, boolean shouldEncloseNames) {
        // Null parts stay null, and each present part is decided on its own. One part may
        // therefore be converted while another keeps its original text.
        return new TableIdentifier(
                tableName.getFirstPart() == null
                        ? null : new Identifier(handleIdentifierCaseSensitivity(
                        tableName.getFirstPart().getName(),
                        dbType, metadata, isHomogenous, shouldEncloseNames)),
                tableName.getSecondPart() == null
                        ? null : new Identifier(handleIdentifierCaseSensitivity(
                        tableName.getSecondPart().getName(),
                        dbType, metadata, isHomogenous, shouldEncloseNames)),
                tableName.getThirdPart() == null
                        ? null : new Identifier(handleIdentifierCaseSensitivity(
                        tableName.getThirdPart().getName(),
                        dbType, metadata, isHomogenous, shouldEncloseNames))
        ).getName();
    }
}
