/*
 * Loads JSON resources for each database type from the directory named by the
 * taldadex.node.ValidationResources system property. It caches them in static maps keyed by the
 * lower-cased type. Each public getter first runs its initializer, which reads and parses the file
 * only when that key is absent, then returns the cached value. A file that is missing or fails to
 * parse is only logged and leaves no entry, so the getter returns null and the next call tries the
 * file again.
 */
package com.alrivo.utility;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.taldadex.IdentifierUtils.KeywordInfo;
import com.taldadex.IdentifierValidation.IdentifierValidationInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ResourceUtil 
{
	private static Logger logger = LogManager.getLogger(ResourceUtil.class);
	private static Map<String, KeywordInfo> keywordInfoMap = new HashMap<>();
	private static Map<String, List<IdentifierValidationInfo>> identifierValidationMap = new HashMap<>();
	/**
	 * Read once at class load; if the property is unset, file names begin with "null" and every
	 * load fails with FileNotFoundException, which is logged as the missing base path.
	 */
	public static String basePath = System.getProperty("taldadex.node.ValidationResources");
	
	private static void initializeIdentifierValidationResources(String dbType)
	{
		// Lower-casing makes "ABC" and "abc" share one cache entry and one file.
		if(!identifierValidationMap.containsKey(dbType.toLowerCase()))
		{
			// Example: basePath /res and dbType "Abc" give /res/identifiervalidation/abc.json on
			// Unix.
			String fileName = basePath + File.separatorChar + "identifiervalidation" + File.separatorChar + 
					dbType.toLowerCase() + ".json";
			
			ObjectMapper mapper = new ObjectMapper();
			
			try
			{
				try(InputStream in = new FileInputStream(fileName))
				{
					// The file must hold a JSON array; Jackson binds each element to an
					// IdentifierValidationInfo.
					List<IdentifierValidationInfo> validationInfo = mapper.readValue(in, 
							new TypeReference<List<IdentifierValidationInfo>>(){});
					identifierValidationMap.put(dbType.toLowerCase(), validationInfo);
				}
			}
			catch(FileNotFoundException e)
			{
				if(basePath == null)
				{
					logger.info("Base path environment variable not found");
				}
				else
				{
					logger.info("Error loading the " + dbType + " identifier validation file : " + e);
				}
			}
			catch(Exception e)
			{
				// Parse and other read errors are only logged, so getIdentifierValidationInfo
				// returns null for this type.
				logger.info("Error parsing the " + dbType + " identifier validation file : " + e);
			}
		}
	}
	private static void initializeKeywordInfoResources(String dbType)
	{
		if(!keywordInfoMap.containsKey(dbType.toLowerCase()))
		{
			String fileName = basePath + File.separatorChar + "keywordconfig" + File.separatorChar + 
					dbType.toLowerCase() + ".json";
			
			ObjectMapper mapper = new ObjectMapper();
			
			try
			{
				try(InputStream in = new FileInputStream(fileName))
				{
					// Unlike the validation file, this file holds a single JSON object bound to
					// KeywordInfo.
					KeywordInfo keywordInfo = mapper.readValue(in, new TypeReference<KeywordInfo>(){});
					keywordInfoMap.put(dbType.toLowerCase(), keywordInfo);
				}
			}
			catch(FileNotFoundException e)
			{
				if(basePath == null)
				{
					logger.info("Base path environment variable not found");
				}
				else
				{
					logger.info("Error loading the " + dbType + " keyword info file : " + e);
				}
			}
			catch(Exception e)
			{
				logger.warn("Error parsing the " + dbType + " keyword info file : " + e);
			}
		}
	}
	public static List<IdentifierValidationInfo> getIdentifierValidationInfo(String dbType)
	{
		initializeIdentifierValidationResources(dbType);
		
		// Returns null when the file could not be loaded; dbType must not be null, since
		// toLowerCase is called on it.
		return identifierValidationMap.get(dbType.toLowerCase());
	}
	public static KeywordInfo getKeywordInfo(String dbType)
	{
		initializeKeywordInfoResources(dbType);
		
		return keywordInfoMap.get(dbType.toLowerCase());
	}
}
