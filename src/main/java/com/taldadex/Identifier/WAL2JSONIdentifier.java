/*
 * Identifier whose name, after the parent class modifies it, has backslashes, spaces and commas
 * escaped with a backslash.
 */
package com.taldadex.Identifier;

public class WAL2JSONIdentifier extends NormalIdentifier {
    public WAL2JSONIdentifier(Identifier identifier){
        super(identifier);
    }

    public WAL2JSONIdentifier(String name) {
        super(name);
    }

    public WAL2JSONIdentifier(String name, IdentifierMetadata imd) {
        super(name, imd);
    }

    @Override
    public String modifyName(String plainName) {
        String modifiedName = super.modifyName(plainName);
        // Backslashes are doubled first so the backslashes added for spaces and commas below are
        // not doubled again. For example, "a b,c" becomes a\ b\,c.
        modifiedName = modifiedName.replace("\\", "\\\\");
        modifiedName= modifiedName.replaceAll(" ", "\\\\ ");
        modifiedName= modifiedName.replaceAll(",", "\\\\,");
        return modifiedName;
    }
}
