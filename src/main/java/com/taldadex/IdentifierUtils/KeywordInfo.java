/*
 * Holds one database's reserved keyword list, which CaseSensitivityUtils reads to force enclosing
 * of names that equal a keyword.
 */
package com.taldadex.IdentifierUtils;

import java.util.List;

public class KeywordInfo {
    private List<String> reservedKeywords;

    public List<String> getReservedKeywords() {
        return reservedKeywords;
    }

    public void setReservedKeywords(List<String> reservedKeywords) {
        this.reservedKeywords = reservedKeywords;
    }
}
