/*
 * Pins the exact JSON that each editor configuration's toJSON produces, key order included,
 * because whole strings are compared. Map editors carry column and row delimiters, an allowCustom
 * flag and an options object mapping field names to widget types. JSON editors leave out the
 * delimiters, and the NULL and FILEBROWSER editors emit only their type.
 */
package com.alrivo.editorconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EditorConfigTest {

    @Test
    void toJSONOfEveryEditorConfig() {
        // KeyType is the drop-down of EncryptionAlgorithm's names, in declaration order.
        assertEquals("{\"columnDelimiter\":\"\\u003d\",\"rowDelimiter\":\",\",\"allowCustom\":false,\"options\":{"
                + "\"KeyType\":[\"PGP\",\"RSA\",\"AES\"],\"Compress\":\"TOGGLE\",\"KeyLocation\":\"TEXT\",\"KeyFileName\":\"TEXT\","
                + "\"UsePrivateKey\":\"TOGGLE\",\"KeySize\":\"TEXT\",\"Algorithm\":\"TEXT\"},\"type\":\"MAP\"}",
                new EncryptionPolicyConfig().toJSON());
        assertEquals("{\"columnDelimiter\":\":\",\"rowDelimiter\":\",\",\"allowCustom\":false,\"options\":{"
                + "\"EventCount\":\"TEXT\",\"Interval\":\"TEXT\"},\"type\":\"MAP\"}", new FlushPolicyConfig().toJSON());
        // The rollover policy repeats the flush policy's two options and adds four file and
        // sequence options after them.
        assertEquals("{\"columnDelimiter\":\":\",\"rowDelimiter\":\",\",\"allowCustom\":false,\"options\":{"
                + "\"EventCount\":\"TEXT\",\"Interval\":\"TEXT\",\"filesize\":\"TEXT\",\"filelimit\":\"TEXT\","
                + "\"sequencestart\":\"TEXT\",\"incrementsequenceby\":\"TEXT\"},\"type\":\"MAP\"}",
                new RolloverOrUploadPolicyConfig().toJSON());
        // Of the configs here, only this one marks an option as PASSWORD, the basic-auth user
        // info.
        assertEquals("{\"columnDelimiter\":\"\\u003d\",\"rowDelimiter\":\",\",\"allowCustom\":true,\"options\":{"
                + "\"basic.auth.user.info\":\"PASSWORD\",\"basic.auth.credentials.source\":\"TEXT\"},\"type\":\"MAP\"}",
                new SchemaRegistryConfig().toJSON());
        // No predefined options; custom keys are allowed, and rows are separated by ";".
        assertEquals("{\"columnDelimiter\":\"\\u003d\",\"rowDelimiter\":\";\",\"allowCustom\":true,\"options\":{},\"type\":\"MAP\"}",
                new MultiKeyValuePairEditorConfig().toJSON());
        assertEquals("{\"allowCustom\":true,\"options\":{\"EventCount\":\"TEXT\",\"Interval\":\"TEXT\"},\"type\":\"JSON\"}",
                new TrialJSONEditor().toJSON());
        assertEquals("{\"allowCustom\":true,\"options\":{\"Level\":\"TEXT\",\"LevelName\":\"TEXT\",\"FieldName\":\"TEXT\","
                + "\"FieldValue\":\"TEXT\"},\"type\":\"JSON\"}", new CobolCopybookGroupingPolicy().toJSON());
        assertEquals("{\"type\":\"NULL\"}", new NullEditorConfig().toJSON());
        assertEquals("{\"type\":\"FILEBROWSER\"}", new FileBrowserEditor().toJSON());
    }
}
