package com.alvelix;

/**
 * Client-wide settings kept as public static fields, so any code can change them.
 */
public class Config {
	//set config for client
	 
	
	public static boolean isPortrait =true;
	public  static boolean isDebugVersion = true;
	public static String versionCode= "1.0.1";
}
