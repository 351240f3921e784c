package com.taldadex.connection.util;

import com.alrivo.common.constants.Constant;
import com.alrivo.utility.DBMetaDataUtility;

/**
 * The Class TaldadexConnectionUtil.
 */
public class TaldadexConnectionUtil
{
  /**
   * Gets the database type of a connection URL as TaldadexConnection.getConnection compares it:
   * the JDBC sub-protocol from DBMetaDataUtility.getDBtype, e.g. "oracle" for
   * jdbc:oracle:thin:@host:1521/db, except where the type's constant is another word: "databricks"
   * gives Constant.DELTALAKE_TYPE and "cloudspanner" gives Constant.SPANNER_TYPE.
   *
   * @param url
   *            the connection url
   * @return the database type
   */
  public static String getDBType(String url)
  {
    String type = DBMetaDataUtility.getDBtype(url);
    if ("databricks".equalsIgnoreCase(type))
      return Constant.DELTALAKE_TYPE;
    if ("cloudspanner".equalsIgnoreCase(type))
      return Constant.SPANNER_TYPE;
    return type;
  }
}
