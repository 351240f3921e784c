/*
 * Map editor with two text keys, EventCount and Interval, that rejects custom keys and uses a
 * comma between entries and a colon between key and value.
 */
package com.alrivo.editorconfig;

import com.alrivo.editorconfig.editortypes.EditorType;

import java.util.LinkedHashMap;

public class FlushPolicyConfig extends MapColonCommaConfig {

    @Override
    protected LinkedHashMap<String, Object> getOptions() {
        LinkedHashMap<String, Object> options = new LinkedHashMap<>();
        options.put("EventCount", EditorType.TextInput.getType());
        options.put("Interval", EditorType.TextInput.getType());
        return options;
    }

    @Override
    protected boolean isAllowCustom() {
        return false;
    }
}
