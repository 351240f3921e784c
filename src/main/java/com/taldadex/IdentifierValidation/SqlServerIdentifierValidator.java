/*
 * SQL Server validator that loads the rule sets for that type and reports failures with a message
 * naming the database.
 */
package com.taldadex.IdentifierValidation;

import com.alrivo.common.constants.Constant;
import com.taldadex.IdentifierUtils.IdentifierUtilConstants.IdentifierValidatorMsg;

import java.util.stream.Collectors;

public class SqlServerIdentifierValidator extends IdentifierValidator{

    @Override
    protected String getValidationDbType() {
        return Constant.MSSQL_TYPE;
    }

    @Override
    public String validateStr(String name, String dbObjectType) {
        if (validate(name, dbObjectType, null)) {
            return null;
        }
        // Here the object type goes into the message unchanged, not lowercased.
        return String.format(IdentifierValidatorMsg.DB_INCOMPATIBLE_STR, dbObjectType, name, getValidationDbType(),
                 validationInfoList.stream().map(IdentifierValidationInfo::getReadableStr).collect(Collectors.joining(", ")));
    }

    /**
     * Prints the result for a sample name beginning with #.
     */
    public static void main(String[] args) {
        SqlServerIdentifierValidator val = new SqlServerIdentifierValidator();
        System.out.println(val.validateStr("#abc", "TABLE"));    }
}
