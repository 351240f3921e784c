package com.alrivo.common.errors;

/**
 * Error codes of the adapters. toString gives the code, then the description, e.g.
 * "1000: Generic exception"; AdapterRuntimeException puts "WA-" in front.
 */
public enum Error implements IError {
	GENERIC_EXCEPTION(1000, "Generic exception");

	private final int code;
	private final String description;

	Error(int code, String description) {
		this.code = code;
		this.description = description;
	}

	@Override
	public String toString() {
		return code + ": " + description;
	}
}
