/*
 * Carries a serializable request naming a database wizard class, a method name and its arguments,
 * and runs it by reflection. call loads the class for the chosen database type through the given
 * class loader, creates an instance, and invokes the declared method whose name and arguments fit,
 * returning its String result.
 */
package com.alrivo.wizard;

import com.alrivo.uuid.UUID;

import java.io.Serializable;
import java.lang.reflect.Method;

public class CDCWizardRemoteCall implements Serializable
{
	public enum DatabaseType {
		UNKNOWN(""),
		ORACLE("com.taldadex.oraclereader.OracleCDCWizard"),
		POSTGRES("com.taldadex.postgresreader.common.PostgresWizard"),
		MSSQL("com.alrivo.source.mssqlwizard.MSSqlWizard"),
		MYSQL("com.alrivo.source.mysql.MySQLWizard"),
		MONGO("com.taldadex.mongodbreader.utils.MongoWizard"),
		COSMOS("com.taldadex.ui.wizard.CosmosDBWriterWizard"),
		SALESFORCE("com.taldadex.ui.wizard.SalesforceReaderWizard");
		private String className;
		DatabaseType(String className)
		{
			this.className=className;
		}

		public String getClassName() {
			return className;
		}
	}
	public DatabaseType databaseType = DatabaseType.UNKNOWN;
	/**
	 * Generated when the object is created, so each call instance carries its own time-based id,
	 * which getSequenceID returns.
	 */
	private UUID sequenceID=UUID.genCurTimeUUID();
	public String agentName = null;
	public String functionName = null;
	public Object[] args = null;
	public Object member = null;


	public CDCWizardRemoteCall(Object member, DatabaseType databaseType, String agentName, String functionName, Object[] args)
	{
		this.databaseType = databaseType;
		this.agentName = agentName;
		this.functionName = functionName;
		this.args = args;
		this.member = member;
	}

	/**
	 * Counts must be equal, and each non-null argument must be an instance of the parameter type
	 * at its position; a null argument matches any type. For example, args {"a", null} match
	 * (String, Integer) but not (String).
	 */
	private boolean isParamsMatched(Class<?>[] types)
	{
		if(args.length!=types.length)
			return false;
		for(int i=0; i<types.length; i++)
			if(args[i]!=null && !types[i].isInstance(args[i]))
				return false;
		return true;
	}

	public String call(ClassLoader classLoader) throws ReflectiveOperationException
	{
		// UNKNOWN has an empty class name, so it returns null before any class loading.
		if(databaseType == DatabaseType.UNKNOWN)
			return null;
		Class<?> clazz= classLoader.loadClass(databaseType.getClassName());
		// Requires an accessible no-argument constructor, and the instance must implement
		// ICDCWizard or the cast throws.
		ICDCWizard wizard = (ICDCWizard)clazz.newInstance();
		String val = null;
		// invoke the wizard method whose name (case-insensitive) and argument types match this call
		for(Method method : clazz.getDeclaredMethods())
		{	
			if(method.getName().equalsIgnoreCase(functionName) && isParamsMatched(method.getParameterTypes()) ){
				// The result is cast to String, so a matching method must return a String or null.
				val=(String)method.invoke(wizard, args);
			}
		}
		return val;
	}


	public UUID getSequenceID()
	{
		return sequenceID;
	}


}
