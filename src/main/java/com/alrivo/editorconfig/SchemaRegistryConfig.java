/*
 * Equals-and-comma map editor with two predefined keys that also accepts custom keys; the user
 * info key is marked as a password input rather than plain text.
 */
package com.alrivo.editorconfig;

import com.alrivo.editorconfig.editortypes.EditorType;

import java.util.LinkedHashMap;

public class SchemaRegistryConfig extends MapEqualCommaConfig {

    @Override
    protected LinkedHashMap<String, Object> getOptions() {
        LinkedHashMap<String, Object> options = new LinkedHashMap<>();
        options.put("basic.auth.user.info", EditorType.Password.getType());
        options.put("basic.auth.credentials.source", EditorType.TextInput.getType());
        return options;
    }

    @Override
    protected boolean isAllowCustom() {
        return true;
    }

}
