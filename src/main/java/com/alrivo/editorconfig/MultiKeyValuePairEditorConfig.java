/*
 * Map editor with no predefined keys that allows custom ones, using a semicolon between entries
 * and an equals sign between key and value.
 */
package com.alrivo.editorconfig;

import java.util.LinkedHashMap;

public class MultiKeyValuePairEditorConfig extends MapEditorConfig {

    @Override
    protected LinkedHashMap<String, Object> getOptions() {
        return new LinkedHashMap<>();
    }

    @Override
    protected boolean isAllowCustom() {
        return true;
    }

    @Override
    protected String getRowDelim() {
        return ";";
    }

    @Override
    protected String getColDelim() {
        return "=";
    }
}
