/*
 * Editor description whose JSON carries only the type FILEBROWSER.
 */
package com.alrivo.editorconfig;

public class FileBrowserEditor extends EditorConfig {


    @Override
    protected EDITORCONFIGTYPE getType() {
        return EDITORCONFIGTYPE.FILEBROWSER;
    }
}
