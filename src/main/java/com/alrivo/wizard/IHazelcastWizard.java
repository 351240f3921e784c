/*
 * Declares wizard operations that take connection settings and return each outcome as a String.
 */
package com.alrivo.wizard;

public interface IHazelcastWizard {
	public String validateConnection(String clusterName,String password,String address);
	public String checkConfigurations(String props);
	public String getAllMapNames(String props, String kerberosFile, String keytab);
}
