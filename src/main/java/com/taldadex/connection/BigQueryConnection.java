package com.taldadex.connection;

import com.alrivo.common.constants.Constant;

import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BigQueryConnection extends TaldadexConnection {
	private Logger logger = LogManager.getLogger(BigQueryConnection.class);
	private String accountConfigPath;
	private String projectId;
	
	protected BigQueryConnection(Map<String, Object> properties) throws Exception {
		super(properties);
		setDbType(Constant.BIGQUERY_TYPE);
	}

	@Override
	protected void connect() throws Exception {
		// Runs from the TaldadexConnection constructor, before this class's field initializers.
		// These two fields have no initializer, so the values set here survive. Giving them one
		// would reset them.
		accountConfigPath = (String) properties.get("accountConfigPath");
		projectId = (String) properties.get("projectId");
	}

	@Override
	protected void initialize() {
		//Placeholder
	}
	
	@Override
	public void close() {
	}
	
}
