package com.syrirel.dmm.net;

/**
 * Holds global variables for the framework
 * 
 * 
 */
public class Global {
	/**
	 * Shared mutable flags that any class can read or change.
	 */
	public static int firstContact = 1;
	public static int allDone = 0;
}
