/*
 * Connection for the Spanner type that opens nothing: connect and close are empty. Building one
 * with properties only records them and sets the type.
 */
package com.taldadex.connection;

import com.alrivo.common.constants.Constant;

import java.util.Map;

public class SpannerConnection extends TaldadexConnection {

	protected SpannerConnection(Map<String, Object> properties) throws Exception {
		super(properties);
		setDbType(Constant.SPANNER_TYPE);
	}

	@Override
	protected void initialize() {
		//Placeholder
	}

	@Override
	protected void connect() throws Exception {
	}

	@Override
	public void close() throws Exception {
	}
}
