/*
 * Fixes map editor delimiters to a comma between entries and a colon between key and value,
 * leaving options and allowCustom to subclasses.
 */
package com.alrivo.editorconfig;

import java.util.LinkedHashMap;

public abstract class MapColonCommaConfig extends MapEditorConfig {

    @Override
    protected abstract LinkedHashMap<String, Object> getOptions();

    @Override
    protected abstract boolean isAllowCustom();


	@Override
	protected String getRowDelim() {
		return ",";
	}

	@Override
	protected String getColDelim() {
		return ":";
	}

}
