/*
 * String keys for configuration settings: one for SSL configuration and two for BigQuery, naming
 * the account config path and the project ID.
 */
package com.taldadex.connection.util;

public class ConnectionConstants
{
  public static final String SSLCONFIG = "SSLConfig";

  //Bigquery
  public static final String BQ_ACCOUNT_CONFIG_PATH = "accountConfigPath";
  public static final String BQ_PROJECT_ID = "projectId";
}
