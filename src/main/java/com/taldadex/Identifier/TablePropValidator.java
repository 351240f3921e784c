/*
 * Checks a parsed table property for names and values that hold special characters outside quotes.
 * validate walks each table entry and checks the table name first. It then checks every value
 * listed under each inner key, split on '='. isValid splits a string on ',' and then '.', skips
 * quoted parts and scans the rest character by character against SpecialCharUtil. The result is an
 * error message, or an empty string when nothing fails.
 */
package com.taldadex.Identifier;

import com.taldadex.SpecialCharUtility.SpecialCharUtil;
import com.alrivo.source.lib.prop.Property;

import java.util.Map;

public class TablePropValidator {
   /**
    * A bad table name returns at once. A bad value does not stop the loops, so checking continues
    * over the remaining tables and values.
    */
   public static String validate(Property property){
       Map<String, Map<String, String[]>> tableMap = property.parseTableProperty();
       String errorMsg = "";
     for(Map.Entry<String, Map<String, String[]>> entry : tableMap.entrySet()){
         String tableName = entry.getKey().trim();
         if(!isValidTable(tableName)){
             errorMsg = "Table name " + tableName + " contains special characters and must be enclosed in double quotes";
             return errorMsg;
         }
         for(Map.Entry<String, String[]> entry2 : entry.getValue().entrySet()){
             String[] values = entry2.getValue();
             for (int i = 0; i < values.length; i++){
                 String[] indValues = StringParser.split(values[i], '=');
                 for(int itr = 0; itr < indValues.length; itr++) {
                     // There is no break, so each later failing value overwrites errorMsg. The
                     // returned message names the last bad value found.
                     if (!isValid(indValues[itr]))
                         errorMsg = "Value ["+indValues[itr]+"] in " + entry2.getKey() + " in Tables property contains special characters and must be enclosed in double quotes";
                 }
             }
         }
     }
     return errorMsg;
   }

    private static boolean isValidTable(String prop){
        // The table name is first reduced by StringParser.extractTable, then given the same check
        // as values.
        prop = StringParser.extractTable(prop);
        return isValid(prop);
    }

   private static boolean isValid(String prop) {
       String[] tables = StringParser.split(prop, ',');
       for (int tblItr = 0; tblItr < tables.length; tblItr++) {
           String[] propArray = StringParser.split(tables[tblItr], '.');
           for (int itr = 0; itr < propArray.length; itr++) {
               String tablePart = propArray[itr];
               // Parts that StringParser reports as quoted, by its default quote or by single
               // quotes, are not scanned at all.
               if (StringParser.isQuoted(tablePart) || StringParser.isQuoted(tablePart, "'"))
                   continue;
               for (int i = 0; i < tablePart.length(); i++) {
                   if (SpecialCharUtil.specialChars.contains(tablePart.charAt(i))) {
                       // A special character passes only if it is in allowedAtBegin and sits at
                       // index 0. The same character at index 1 or later fails the whole string.
                       if (!SpecialCharUtil.allowedAtBegin.contains(tablePart.charAt(i)) || i != 0)
                           return false;
                   }
               }
           }
       }
       return true;
   }
}
