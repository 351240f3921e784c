/*
 * Checks database identifiers against rule sets loaded once, in the constructor, for the database
 * type a subclass returns. A name passes only if every rule set accepts it. Each rule set first
 * looks for a topology and migration-type exemption, then runs its listed string or regex checks,
 * and finally decides whether the result binds the given object type. The validateStr forms return
 * null on success, or otherwise a message listing every rule set's readable text.
 */
package com.taldadex.IdentifierValidation;

import com.taldadex.Identifier.TableIdentifier;
import com.taldadex.IdentifierUtils.IdentifierUtilConstants;
import com.taldadex.IdentifierUtils.IdentifierUtilConstants.IdentifierValidatorConfig;
import com.taldadex.IdentifierUtils.IdentifierUtilConstants.IdentifierValidatorMsg;
import com.alrivo.utility.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IdentifierValidator {
    private static final Logger logger = LogManager.getLogger(IdentifierValidator.class);
    /**
     * Never null after construction; a failed or null load leaves it empty, and an empty list
     * accepts every name.
     */
    protected List<IdentifierValidationInfo> validationInfoList = new ArrayList<>();

    public IdentifierValidator() {
        List<IdentifierValidationInfo> validationInfo = new ArrayList<>();
        try {
            // Called from the constructor, so a subclass override runs before that subclass's own
            // fields are set.
            validationInfo = ResourceUtil.getIdentifierValidationInfo(getValidationDbType());
        } catch(Exception e) {
            logger.error(e);
        }
        validationInfoList = validationInfo == null ? new ArrayList<>() : validationInfo;
    }

    protected String getValidationDbType() {
        return IdentifierUtilConstants.TALDADEX;
    }

    /**
     * Each non-null part goes through the three-argument validate, so a subclass override of it
     * applies; a missing part counts as valid.
     */
    public boolean validate(TableIdentifier identifier, String dbObjectType) {
        return (identifier.getFirstPart() == null || validate(identifier.getFirstPart().getName(), dbObjectType, null)) &&
                (identifier.getSecondPart() == null || validate(identifier.getSecondPart().getName(), dbObjectType, null)) &&
                (identifier.getThirdPart() == null || validate(identifier.getThirdPart().getName(), dbObjectType, null));
    }

    /**
     * The caller's config is reused: its info field is overwritten for each rule set and holds the
     * last one afterwards. Once a rule set fails, later ones are skipped by short-circuit
     * evaluation.
     */
    public boolean validate(String name, String dbObjectType, IdentifierValidationConfig config) {
        boolean isValid = true;
        if (config == null) {
            config = new IdentifierValidationConfig();
        }
        for (IdentifierValidationInfo info: validationInfoList) {
            config.info = info;
            isValid = isValid && validateWithConfig(name, dbObjectType, config);
        }
        return isValid;
    }

    protected boolean validateWithConfig(String name, String dbObjectType, IdentifierValidationConfig config) {
        IdentifierValidationInfo info = config.info;
        // Exemption: when the config's topology maps to its migration type and that entry lists
        // dbObjectType, the name passes this rule set unchecked. With a null config passed to
        // validate, both keys are null.
        if (info.getSupportedTopologies().containsKey(config.migrationTopology) && info.getSupportedTopologies().get(config.migrationTopology).getMigrations().containsKey(config.migrationType)
                && info.getSupportedTopologies().get(config.migrationTopology).getMigrations().get(config.migrationType).getDbObjects().contains(dbObjectType)) {
            return true;
        }
        boolean isValid = true;
        for(String validationMethod: info.getValidationMethods()) {
            switch (validationMethod) {
                case IdentifierValidatorConfig.STARTS_WTIH:
                    isValid = isValid && !name.startsWith(info.getBlacklistedSequence());
                    break;
                case IdentifierValidatorConfig.ENDS_WITH:
                    isValid = isValid && !name.endsWith(info.getBlacklistedSequence());
                    break;
                case IdentifierValidatorConfig.CONTAINS:
                    isValid = isValid && !name.contains(info.getBlacklistedSequence());
                    break;
                case IdentifierValidatorConfig.INCLUSIVE_REGEX:
                    // Unlike the other checks, this one requires a match, and matches tests the
                    // whole name against the pattern.
                    isValid = isValid && name.matches(info.getBlacklistedSequence());
                    break;
                case IdentifierValidatorConfig.EXCLUSIVE_REGEX:
                    isValid = isValid && !name.matches(info.getBlacklistedSequence());
                    break;
            }
        }
        if (info.getBlackListedDbObjects().isEmpty()) {
            return isValid;
        } else {
            // For example, with blacklisted types [TABLE], a COLUMN name that failed a check still
            // passes, while a TABLE name keeps the check result.
            return !info.getBlackListedDbObjects().contains(dbObjectType) || isValid;
        }
    }

    /**
     * Builds its message from the lowercased object type, the name and all readable texts joined
     * by commas.
     */
    public String validateStr(String name, String dbObjectType) {
        if (validate(name, dbObjectType, null)) {
            return null;
        }
        return String.format(IdentifierValidatorMsg.SMS_INCOMPATIBLE_STR, dbObjectType.toLowerCase(), name,
                 validationInfoList.stream().map(IdentifierValidationInfo::getReadableStr).collect(Collectors.joining(", ")));
    }
    
    public String validateStr(String name, String dbObjectType, String migrationType, boolean isHomogeneous) {
        IdentifierValidationConfig config = new IdentifierValidationConfig();
        // Sets the topology from isHomogeneous so that topology-based exemptions can apply.
        config.migrationTopology = isHomogeneous ? IdentifierValidatorConfig.HOMOGENEOUS : IdentifierValidatorConfig.HETEROGENEOUS;
        config.migrationType = migrationType;
        if (validate(name, dbObjectType, config)) {
            return null;
        }
        // Underscores in the object type become spaces here, e.g. FOREIGN_KEY becomes foreign key.
        return String.format(IdentifierValidatorMsg.SMS_INCOMPATIBLE_STR, dbObjectType.toLowerCase().replaceAll("_", " "), name,
            validationInfoList.stream().map(IdentifierValidationInfo::getReadableStr).collect(Collectors.joining(", ")));
    }
}
