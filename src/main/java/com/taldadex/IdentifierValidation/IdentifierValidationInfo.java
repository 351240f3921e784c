/*
 * Plain data holder for one rule set loaded for a database type: a blacklisted sequence or
 * pattern, the checks to run with it, and a readable description for messages. It also holds the
 * object types the checks bind and, per topology and migration type, the object types exempt from
 * checks. IdentifierValidator reads every field, and the nested types form a two-level map from
 * topology to migration type to an object-type list.
 */
package com.taldadex.IdentifierValidation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdentifierValidationInfo {
    /**
     * Argument for every check in validationMethods: a literal for the prefix, suffix and contains
     * checks, and a regex for the two regex checks.
     */
    private String blacklistedSequence;
    private String readableStr;
    /**
     * Check names, run in list order; names that match no known check are ignored.
     */
    private List<String> validationMethods = new ArrayList<>();
    /**
     * When empty, check results apply to all object types; otherwise they apply only to the types
     * listed.
     */
    private List<String> blackListedDbObjects = new ArrayList<>();
    private Map<String, SupportedTopology> supportedTopologies = new HashMap<>();
    
    public String getBlacklistedSequence() {
        return blacklistedSequence;
    }
    public void setBlacklistedSequence(String blacklistedSequence) {
        this.blacklistedSequence = blacklistedSequence;
    }
    public String getReadableStr() {
        return readableStr;
    }
    public void setReadableStr(String readableStr) {
        this.readableStr = readableStr;
    }
    public List<String> getValidationMethods() {
        return validationMethods;
    }
    public void setValidationMethods(List<String> validationMethods) {
        this.validationMethods = validationMethods;
    }
    public List<String> getBlackListedDbObjects() {
        return blackListedDbObjects;
    }
    public void setBlackListedDbObjects(List<String> blackListedDbObjects) {
        this.blackListedDbObjects = blackListedDbObjects;
    }
    public Map<String, SupportedTopology> getSupportedTopologies() {
        return supportedTopologies;
    }
    public void setSupportedTopologies(Map<String, SupportedTopology> supportedTopologies) {
        this.supportedTopologies = supportedTopologies;
    }

    public static class SupportedTopology {
        private Map<String, SupportedMigration> migrations = new HashMap<>();

        public Map<String, SupportedMigration> getMigrations() {
            return migrations;
        }

        public void setMigrations(Map<String, SupportedMigration> migrations) {
            this.migrations = migrations;
        }
    }

    public static class SupportedMigration {
        private List<String> dbObjects = new ArrayList<>();

        public List<String> getDbObjects() {
            return dbObjects;
        }

        public void setDbObjects(List<String> dbObjects) {
            this.dbObjects = dbObjects;
        }
    }
}
