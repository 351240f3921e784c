/*
 * Names the adapters as enum constants, grouped by comments into source, target, CDC source, CDC
 * target and HP NonStop readers, followed by three constants outside any group.
 */
package com.alrivo.source.lib.enums;

/**
 * Each constant name is the exact text Enum.valueOf accepts, case-sensitively, so renaming one
 * changes which strings resolve; inserting or reordering constants shifts their ordinal values.
 */
public enum AdapterNames {
	//Source Adapters
	AzureEventHubReader,
	CSVReader,
	FileReader,
	GooglePubSubReader,
	HDFSReader,
	HTTPReader,
	JMSReader,
	JMXReader,
	KafkaReader,
	MapRFSReader,
	MQTTReader,
	MultiFileReader,
	OPCUAReader,
	PCAPReader,
	PubNubReader,
	S3Reader,
	TCPReader,
	UDPReader,
	WindowsEventLogReader,
	ADLSGen2Writer,
	AzureBlobWriter,
	
	//Target Adapters
	ADLSGen1Writer,
	AzureEventHubWriter,
	AzureSQLDWHWriter,
	BigQueryWriter,
	ClouderaHiveWriter,
	CSVWriter,
	FileWriter,
	GCSWriter,
	GooglePubSubWriter,
	HazelcastWriter,
	HBaseWriter,
	HDFSWriter,
	HDInsightHDFSWriter,
	HDInsightKafkaWriter,
	HiveWriter,
	HortonworksHiveWriter,
	HTTPWriter,
	JMSWriter,
	JPAWriter,
	KafkaWriter,
	KinesisWriter,
	MapRDBWriter,
	MapRFSWriter,
	MapRStreamWriter,
	MQTTWriter,
	RedshiftWriter,
	S3Writer,
	SnowflakeWriter,
	VerticalWriter,
	
	// CDC Source Adapters 
	DatabaseReader,
	IncrementalBatchReader,
	MariaDBReader,
	MongoDBReader,
	MSSqlReader,
	MysqlReader,
	OracleReader,
	PostgresReader,
	SalesForcePlatformEventReader,
	SalesForcePushTopicReader,
	SalesForceReader,
	SpannerBatchReader,
	
	// CDC Target Adapters
	CassandraCosmosDBWriter,
	CosmosDBWriter,
	OracleDatabaseWriter,
	MySQLDatabaseWriter,
	CassandraDatabaseWriter,
	MSSQLDatabaseWriter,
	PostgresDatabaseWriter,
	MariaDBDatabaseWriter,
	SAPHANADatabaseWriter,
	SQLMXDatabaseWriter,
	UncertifiedDatabaseWriter,
	KuduWriter,
	MongoDBWriter,
	SpannerWriter,
	
	//HP NonStop Adapters
	HPNonStopEnscribeReader,
	HPNonStopSQLMPReader,
	HPNonStopSQLMXReader,
	
	/**
	 * SysOut, EmailAlert and WebAlertAdapter carry no group comment and end the list without a
	 * semicolon, which is allowed because the enum has no body.
	 */
	SysOut,
	EmailAlert,
	WebAlertAdapter
}
