/*
 * Enumerates key types; PGP is its only constant.
 */
package com.alrivo.editorconfig.editortypes;

public enum GCPWriterEncrypotionKeyType {
    PGP;
}
