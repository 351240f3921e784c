/*
 * Editor description that serializes with type JSON, allowCustom true and four text-input options.
 * It extends EditorConfig directly and declares its own fields, which carry the same names as
 * JSONEditorConfig's.
 */
package com.alrivo.editorconfig;

import com.alrivo.editorconfig.editortypes.EditorType;

import java.util.LinkedHashMap;
import java.util.Map;

public class CobolCopybookGroupingPolicy extends EditorConfig {

    public final boolean allowCustom = true;

    /**
     * LinkedHashMap keeps the order Level, LevelName, FieldName, FieldValue in the JSON output.
     */
    public final Map<String, Object> options = new LinkedHashMap<>();

    {
        options.put("Level", new EditorType.TextInput().getType());
        options.put("LevelName", new EditorType.TextInput().getType());
        options.put("FieldName", new EditorType.TextInput().getType());
        options.put("FieldValue", new EditorType.TextInput().getType());
    }

    @Override
    protected EDITORCONFIGTYPE getType() {
        return EDITORCONFIGTYPE.JSON;
    }


}
