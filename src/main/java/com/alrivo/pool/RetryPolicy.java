package com.alrivo.pool;

/**
 * How a pooled reader retries a lost database connection, read from the reader property
 * connectionRetryPolicy: a comma-separated list of retryInterval=&lt;seconds&gt;,
 * maxRetries=&lt;n&gt; and timeOut=&lt;milliseconds&gt;, for example
 * "retryInterval=30, maxRetries=3, timeOut=10000". Any of them may be missing; a null or empty
 * spec gives all defaults: retryInterval 30 seconds, maxRetries 3, timeOut 10000 ms (the pool's
 * maxWait).
 */
public class RetryPolicy {
	public static final int DEFAULT_RETRY_INTERVAL = 30;
	public static final int DEFAULT_MAX_RETRIES = 3;
	public static final int DEFAULT_TIME_OUT = 10000;

	private int retryInterval = DEFAULT_RETRY_INTERVAL;
	private int maxRetries = DEFAULT_MAX_RETRIES;
	private int timeOut = DEFAULT_TIME_OUT;

	/**
	 * Throws IllegalArgumentException for an entry that is not name=integer or names an unknown
	 * setting.
	 */
	public static RetryPolicy get(String spec) {
		RetryPolicy policy = new RetryPolicy();
		if (spec == null || spec.trim().isEmpty())
			return policy;
		for (String entry : spec.split(",")) {
			String[] pair = entry.split("=");
			if (pair.length != 2)
				throw new IllegalArgumentException("Invalid connectionRetryPolicy entry: " + entry.trim());
			String name = pair[0].trim();
			int value;
			try {
				value = Integer.parseInt(pair[1].trim());
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException("Invalid connectionRetryPolicy value: " + entry.trim());
			}
			if (name.equalsIgnoreCase("retryInterval"))
				policy.retryInterval = value;
			else if (name.equalsIgnoreCase("maxRetries"))
				policy.maxRetries = value;
			else if (name.equalsIgnoreCase("timeOut"))
				policy.timeOut = value;
			else
				throw new IllegalArgumentException("Unknown connectionRetryPolicy setting: " + name);
		}
		return policy;
	}

	public int getTimeOut() {
		return timeOut;
	}

	public int getMaxRetries() {
		return maxRetries;
	}

	public int getRetryInterval() {
		return retryInterval;
	}
}
