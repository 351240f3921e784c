/*
 * Map-style editor for encryption settings with seven fixed keys and no custom keys, using a comma
 * between entries and an equals sign between key and value.
 */
package com.alrivo.editorconfig;

import com.alrivo.editorconfig.editortypes.EditorType;
import com.alrivo.editorconfig.editortypes.EncryptionAlgorithm;
import com.alrivo.runtime.utils.StringUtils;

import java.util.LinkedHashMap;

public class EncryptionPolicyConfig extends MapEditorConfig {

    @Override
    protected LinkedHashMap<String, Object> getOptions() {
        LinkedHashMap<String, Object> options = new LinkedHashMap<>();
        // KeyType takes whatever StringUtils builds from the EncryptionAlgorithm enum's class
        // name; if that call throws any exception, the key falls back to a plain text input, so an
        // editor description is still produced.
        try {
            options.put("KeyType", StringUtils.getEnumValuesAsList(EncryptionAlgorithm.class.getName()));
        } catch (Exception e) {
            options.put("KeyType", EditorType.TextInput.getType());
        }
        options.put("Compress", EditorType.Toggle.getType());
        options.put("KeyLocation", EditorType.TextInput.getType());
        options.put("KeyFileName", EditorType.TextInput.getType());
        options.put("UsePrivateKey", EditorType.Toggle.getType());
        options.put("KeySize", EditorType.TextInput.getType());
        options.put("Algorithm", EditorType.TextInput.getType());
        return options;
    }

    @Override
    protected boolean isAllowCustom() {
        return false;
    }

	@Override
	protected String getRowDelim() {
		return ",";
	}

	@Override
	protected String getColDelim() {
		return "=";
	}

}
