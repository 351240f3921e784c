/*
 * Maps a database type name, ignoring case, to its validator; MySQL and MariaDB share one.
 */
package com.taldadex.IdentifierValidation;

import com.alrivo.common.constants.Constant;

public class IdentifierValidatorFactory {
    public static IdentifierValidator getValidator(String dbType) {
        if (Constant.MYSQL_TYPE.equalsIgnoreCase(dbType) || Constant.MARIADB_TYPE.equalsIgnoreCase(dbType)) {
            return new MySqlIdentifierValidator();
        } else if (Constant.MSSQL_TYPE.equalsIgnoreCase(dbType)) {
            return new SqlServerIdentifierValidator();
        } else {
            // A null or unrecognized type yields null, so callers must check the result.
            return null;
        }
    }
}
