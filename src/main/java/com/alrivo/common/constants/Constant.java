package com.alrivo.common.constants;

/**
 * The Class Constant: product names, URL schemes and property names shared across the library.
 */
public class Constant {

    /** The MySQL type. */
    public static final String MYSQL_TYPE = "MySQL";

    /** The MariaDB type. */
    public static final String MARIADB_TYPE = "MariaDB";

    /** The Oracle type. */
    public static final String ORACLE_TYPE = "Oracle";

    /** The Postgres type. */
    public static final String POSTGRES_TYPE = "Postgres";

    /** The PostgreSQL type. */
    public static final String POSTGRESS_TYPE = "PostgreSQL";

    /** The EDB type. */
    public static final String EDB_TYPE = "EDB";

    /** The Cassandra type. */
    public static final String CASSANDRA_TYPE = "Cassandra";

    /** The SQL Server product name. */
    public static final String SQL_SERVER_TYPE = "Microsoft SQL Server";

    /** The SQL Server type. */
    public static final String MSSQL_TYPE = "SQLServer";

    /** The Azure Synapse type. */
    public static final String AZURE_SYNAPSE_TYPE = "AzureSynapse";

    /** The Snowflake type. */
    public static final String SNOWFLAKE_TYPE = "Snowflake";

    /** The BigQuery type. */
    public static final String BIGQUERY_TYPE = "BigQuery";

    /** The Redshift type. */
    public static final String REDSHIFT_TYPE = "Redshift";

    /** The Hive type. */
    public static final String HIVE = "hive";

    /** The Cloud Spanner product name. */
    public static final String GOOGLE_CLOUD_SPANNER = "Google Cloud Spanner";

    /** The Spanner type. */
    public static final String SPANNER_TYPE = "Spanner";

    /** The NonStop SQL/MX URL scheme. */
    public static final String T4SQL_MX = "t4sqlmx";

    /** The NonStop SQL/MX product name. */
    public static final String NONSTOPSQLMX = "NonStop SQL/MX";

    /** The Delta Lake type. */
    public static final String DELTALAKE_TYPE = "DeltaLake";

    /** The connection URL property. */
    public static final String CONNECTION_URL = "ConnectionURL";

    /** The user name property. */
    public static final String USER = "Username";

    /** The tables property. */
    public static final String TABLES_PROPETY = "Tables";

    /** The excluded tables property. */
    public static final String EXCLUDE_TABLES = "ExcludedTables";

    /** Whether the running JVM is 64 bit. */
    public static final boolean JRE_IS_64BIT = is64Bit();

    private static boolean is64Bit() {
        String model = System.getProperty("sun.arch.data.model");
        if (model != null) {
            return model.contains("64");
        }
        String arch = System.getProperty("os.arch");
        return arch != null && arch.contains("64");
    }
}
