/*
 * MySQL validator: loads the MySQL rule sets, additionally rejects names starting or ending with
 * whitespace, and reports failures with a message naming the database type.
 */
package com.taldadex.IdentifierValidation;

import com.alrivo.common.constants.Constant;
import com.taldadex.IdentifierUtils.IdentifierUtilConstants.IdentifierValidatorMsg;

import java.util.stream.Collectors;

public class MySqlIdentifierValidator extends IdentifierValidator{

    @Override
    protected String getValidationDbType() {
        // Read by the base constructor to pick which rule sets are loaded.
        return Constant.MYSQL_TYPE;
    }

    @Override
    public boolean validate(String name, String dbObjectType, IdentifierValidationConfig config) {
        // Also rejects leading or trailing whitespace, for example "abc ". An empty name fails the
        // length rule of the rule file before charAt(0) is read.
        return super.validate(name, dbObjectType, config) && !Character.isWhitespace(name.charAt(0))
                    && !Character.isWhitespace(name.charAt(name.length() - 1));
    }

    /**
     * Calls the overriding validate, so the whitespace rule is included; unlike the base form, the
     * message also carries the database type.
     */
    @Override
    public String validateStr(String name, String dbObjectType) {
        if (validate(name, dbObjectType, null)) {
            return null;
        }
        return String.format(IdentifierValidatorMsg.DB_INCOMPATIBLE_CHAR_STR, dbObjectType.toLowerCase(), name, getValidationDbType(),
                 validationInfoList.stream().map(IdentifierValidationInfo::getReadableStr).collect(Collectors.joining(", ")));
    }

    /**
     * Prints the message for a sample name with an inner space, or null if it passes.
     */
    public static void main(String[] args) {
        MySqlIdentifierValidator val = new MySqlIdentifierValidator();
        System.out.println(val.validateStr("abc def", "TABLE"));    }
}
