package com.taldadex.IdentifierValidation;

import com.alrivo.common.constants.Constant;

import java.util.stream.Collectors;

/**
 * Uses the base validate(); only the rule sets and the message differ.
 */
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
        // The object type is printed exactly as given, not lowercased.
        return String.format("The %s named %s, cannot be processed by the target %s database as it has one or more of the following issues — {%s}\nPlease rename and try again", dbObjectType, name, getValidationDbType(),
                 validationInfoList.stream().map(IdentifierValidationInfo::getReadableStr).collect(Collectors.joining(", ")));
    }

    public static void main(String[] args) {
        SqlServerIdentifierValidator val = new SqlServerIdentifierValidator();
        System.out.println(val.validateStr("#abc", "TABLE"));    }
}
