/*
 * Static helpers that each return a new, empty map or list, so callers pick the collection type
 * without naming its constructor.
 */
package com.alrivo.runtime.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

public class MapFactory { 
	public static <K,V> HashMap<K,V> makeMap() {
		return new HashMap<>();
	}
	
	/**
	 * Keys match regardless of case, so "Id" and "ID" address one entry.
	 */
	public static TreeMap<String,Object> makeCaseInsensitiveMap() {
		return new TreeMap<String,Object>(String.CASE_INSENSITIVE_ORDER);
	}
	
	public static <K,V> LinkedHashMap<K,V> makeLinkedMap() {
		return new LinkedHashMap<K, V>();
	}
	
	public static<T> List<T> makeList(){
		return new ArrayList<T>();
	}
}
