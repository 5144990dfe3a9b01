package com.syrirel.dmm.common;

/**
 * 
 * Defines constants used throughout the stepper engine
 * 
 *
 */
public final class Constants {
	
	/** Application version */
	public static final String appVersion = "0.9";
	
	/** Turn debug mode off or on.  Debug mode prints a copy of the output of the engine to the screen, including CLI commands, responses, and other relevant transaction messages */
	public static final boolean debugMode = false;
	
}
