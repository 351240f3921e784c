/*
 * JDBC connection tagged with the Azure Synapse type. The type is set only after the superclass
 * constructor has connected and run initialize.
 */
package com.taldadex.connection;

import com.alrivo.common.constants.Constant;

import java.util.Map;

public class AzureSynapseConnection extends JDBCConnection {

	protected AzureSynapseConnection(Map<String, Object> properties) throws Exception {
		super(properties);
		setDbType(Constant.AZURE_SYNAPSE_TYPE);
	}

	@Override
	protected void initialize() {
		//Placeholder
	}

}
