/*
 * Declares target wizard operations that take a property map and return String results.
 */
package com.alrivo.wizard;

import java.util.Map;

public interface TargetWizard 
{
	  public String validateConnection(Map<String, Object> properties);
	  public String list(Map<String, Object> properties);
	  
	
}
