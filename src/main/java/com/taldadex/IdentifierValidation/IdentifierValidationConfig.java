/*
 * Holds one rule set plus the migration topology and type used for exemptions.
 */
package com.taldadex.IdentifierValidation;

public class IdentifierValidationConfig {
    public IdentifierValidationInfo info;
    public String migrationTopology;
    public String migrationType;
}
