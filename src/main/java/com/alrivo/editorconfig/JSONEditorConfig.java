/*
 * Base for JSON-type editors: subclasses supply an options map and an allowCustom flag, which are
 * captured into public fields for serialization.
 */
package com.alrivo.editorconfig;

import java.util.LinkedHashMap;

public abstract class JSONEditorConfig extends EditorConfig {

    @Override
    protected EDITORCONFIGTYPE getType() {
        return EDITORCONFIGTYPE.JSON;
    }

    protected abstract LinkedHashMap<String, Object> getOptions();

    protected abstract boolean isAllowCustom();


    /**
     * Both fields are filled by calling the overrides during construction, before any subclass
     * field is initialized.
     */
    public final boolean allowCustom = isAllowCustom();
    public final LinkedHashMap<String, Object> options = getOptions();

}
