/*
 * Extends ResourcePool with settings for a database connection and driver choice.
 */
package com.alrivo.pool;

public interface DBResourcePool<T> extends ResourcePool<T> {
	public void setURL(String url);
	public void setUserName(String UserName);
	public void setPassword(String password);
	public void setDriverName(String name);
	
	/**
	 * Names the databases that setDriverFor can select.
	 */
	public enum DB_TYPE {MYSQL, MSSQL, ORACLE, POSTGRESQL, DERBY, SYBASE, OTHERS};
	public void setDriverFor(DB_TYPE type);
}
