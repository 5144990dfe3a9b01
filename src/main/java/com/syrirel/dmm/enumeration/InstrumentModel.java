package com.syrirel.dmm.enumeration;

/**
 * Defines a list of supported instruments, extend the list when new instruments are supported
 * 
 *
 */
public enum InstrumentModel {
	
	/**
	 * Each model added here also needs a branch in InstrumentFactory.getInstrument.
	 */
	F884XA,
	
}
