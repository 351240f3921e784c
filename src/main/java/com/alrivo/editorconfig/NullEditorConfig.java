/*
 * Editor description whose JSON holds only the type NULL.
 */
package com.alrivo.editorconfig;

public class NullEditorConfig extends EditorConfig {
    @Override
    protected EDITORCONFIGTYPE getType() {
        return EDITORCONFIGTYPE.NULL;
    }
}
