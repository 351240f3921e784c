/*
 * String constants used across identifier handling: message templates for names that cannot be
 * processed, labels for kinds of database object, and configuration labels for migration mode and
 * name-filter kinds.
 */
package com.taldadex.IdentifierUtils;

public class IdentifierUtilConstants {

    public static final String TALDADEX = "Taldadex";

    public static class IdentifierValidatorMsg {
        /**
         * Three %s slots, filled in order: the object kind, the name and the offending characters.
         */
        public static final String TALDADEX_INCOMPATIBLE_STR = "The %s named %s, " +
                "cannot be processed by the Taldadex platform as it has one or more of the following characters — {%s}\n" +
                "Please rename and try again";
        public static final String SMS_INCOMPATIBLE_STR = "The %s named %s, " +
                "cannot be processed by Streamshift as it has one or more of the following characters — {%s}\n" +
                "Please rename and try again";
        /**
         * Four %s slots, filled in order: the object kind, the name, the target database and the
         * offending characters.
         */
        public static final String DB_INCOMPATIBLE_CHAR_STR = "The %s named %s, " +
                "cannot be processed by the target %s database as it has one or more of the following characters — " +
                "{%s}\nPlease rename and try again";
        /**
         * Same slot order as the template above, but the last slot lists issues rather than
         * characters.
         */
        public static final String DB_INCOMPATIBLE_STR = "The %s named %s, " +
                "cannot be processed by the target %s database as it has one or more of the following issues — " +
                "{%s}\nPlease rename and try again";
    }

    public static class DbObjects {
        public static final String TABLE = "TABLE";
        public static final String COLUMN = "COLUMN";
        public static final String SCHEMA = "SCHEMA";
        public static final String DATABASE = "DATABASE";
        /**
         * Unlike the other object kinds, this value contains a space.
         */
        public static final String FOREIGN_KEY = "FOREIGN KEY";
        public static final String VIEW = "VIEW";
        public static final String ALIAS = "ALIAS";
        public static final String SYNONYM = "SYNONYM";
    }

    public static class IdentifierValidatorConfig {
        public static final String CDC_MIGRATION = "Lift and Shift with Ongoing Synchronization";
        public static final String HOMOGENEOUS = "Homogeneous";
        public static final String HETEROGENEOUS = "Heterogeneous";


        /**
         * Upper-case names of the filter kinds, held as plain strings.
         */
        public static final String INCLUSIVE_REGEX = "INCLUSIVE_REGEX";
        public static final String EXCLUSIVE_REGEX = "EXCLUSIVE_REGEX";
        public static final String STARTS_WTIH = "STARTS_WITH";
        public static final String ENDS_WITH = "ENDS_WITH";
        public static final String CONTAINS = "CONTAINS";

    }
}
