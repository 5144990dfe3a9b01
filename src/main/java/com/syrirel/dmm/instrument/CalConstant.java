/*
 * Pairs a calibration constant's name with a double value that can be set from text or a number
 * and read back either way.
 */
package com.syrirel.dmm.instrument;

public class CalConstant {
	public CalConstant() {
		
	}
	
	public CalConstant(String constant, String value) {
		this.constant = constant;
		// Non-numeric text throws NumberFormatException, so construction fails on it.
		this.value = Double.parseDouble(value);
	}
	
	public CalConstant(String constant, double value) {
		this.constant = constant;
		this.value = value;
	}
	
	public String getConstant() {
		return constant;
	}
	
	public void setConstant(String constant) {
			this.constant = constant;
	}
	
	/**
	 * A value of 2 reads back as "2.0".
	 */
	public String getStringValue() {
		return Double.toString(value);
	}
	
	public void setValue(double value) {
		this.value = value;
	}
	
	public double getValue() {
		return value;
	}
	
	private String constant;
	private double value;
}
