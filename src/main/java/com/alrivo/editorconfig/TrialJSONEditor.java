/*
 * JSON-type editor with EventCount and Interval text inputs that allows custom keys; its options
 * map is built fresh through JSONEditorConfig's field initializer.
 */
package com.alrivo.editorconfig;

import com.alrivo.editorconfig.editortypes.EditorType;

import java.util.LinkedHashMap;

public class TrialJSONEditor extends JSONEditorConfig {
    @Override
    protected LinkedHashMap<String, Object> getOptions() {
        LinkedHashMap<String, Object> ret = new LinkedHashMap<>();
        ret.put("EventCount", EditorType.TextInput.getType());
        ret.put("Interval", EditorType.TextInput.getType());
        return ret;
    }

    @Override
    protected boolean isAllowCustom() {
        return true;
    }
}
