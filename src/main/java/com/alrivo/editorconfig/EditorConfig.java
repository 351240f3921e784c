/*
 * Base for editor descriptions: each subclass names its kind through getType, and toJSON
 * serializes every field of the instance with Gson, the enum as its name.
 */
package com.alrivo.editorconfig;

import com.google.gson.Gson;

public abstract class EditorConfig {

    protected enum EDITORCONFIGTYPE {
        NULL, FILEBROWSER, DIRECTORYBROWSER, MAP, JSON
    }

    protected abstract EDITORCONFIGTYPE getType();

    public final String toJSON() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Set while the base part of the object is built, so getType overrides must return a constant
     * and not read subclass fields, which are still unset then.
     */
    public final EDITORCONFIGTYPE type = getType();

}
