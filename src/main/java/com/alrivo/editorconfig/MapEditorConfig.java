/*
 * Base for key/value map editors: the type is locked to MAP, and subclasses supply options,
 * allowCustom and both delimiters, which are copied into public fields that Gson serializes.
 */
package com.alrivo.editorconfig;

import java.util.LinkedHashMap;

public abstract class MapEditorConfig extends EditorConfig {

    @Override
    protected final EDITORCONFIGTYPE getType() {
        return EDITORCONFIGTYPE.MAP;
    }

    protected abstract LinkedHashMap<String, Object> getOptions();

    protected abstract boolean isAllowCustom();

	protected abstract String getRowDelim();

	protected abstract String getColDelim();

    /**
     * These initializers run in declaration order right after EditorConfig's, before the subclass
     * is built, so each override must return a value that does not depend on subclass fields.
     */
    public final String columnDelimiter = getColDelim();
    public final String rowDelimiter = getRowDelim();
    public final boolean allowCustom = isAllowCustom();
    public final LinkedHashMap<String, Object> options = getOptions();

}
