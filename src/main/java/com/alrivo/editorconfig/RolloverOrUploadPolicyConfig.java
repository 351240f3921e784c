/*
 * Colon-and-comma map editor with six text-input keys and no custom keys; the keys appear in the
 * JSON in insertion order, starting with EventCount and Interval as in FlushPolicyConfig.
 */
package com.alrivo.editorconfig;

import com.alrivo.editorconfig.editortypes.EditorType;

import java.util.LinkedHashMap;

public class RolloverOrUploadPolicyConfig extends MapColonCommaConfig {
    @Override
    protected LinkedHashMap<String, Object> getOptions() {
        LinkedHashMap<String, Object> options = new LinkedHashMap<>();
        options.put("EventCount", EditorType.TextInput.getType());
        options.put("Interval", EditorType.TextInput.getType());
        // These keys are lower case, unlike the first two, and are emitted exactly as written.
        options.put("filesize", EditorType.TextInput.getType());
        options.put("filelimit", EditorType.TextInput.getType());
        options.put("sequencestart", EditorType.TextInput.getType());
        options.put("incrementsequenceby", EditorType.TextInput.getType());
        return options;
    }

    @Override
    protected boolean isAllowCustom() {
        return false;
    }
}
