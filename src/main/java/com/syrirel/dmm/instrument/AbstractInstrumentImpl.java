package com.syrirel.dmm.instrument;

import com.syrirel.dmm.net.AbstractSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements a base instrument class to enable implementation and extension
 * 
 * 
 */
public abstract class AbstractInstrumentImpl extends AbstractSubject implements AbstractInstrument {
	/** Returns the calibration constant with the given name, ignoring case, or null if none matches */
	public CalConstant getCalConstant(String constantName) {
		// Returns the first match, so duplicate names shadow later entries. Stored names must not
		// be null. A null constantName matches nothing and yields null.
		for (CalConstant cc : calConstants) {
			if (cc.getConstant().equalsIgnoreCase(constantName))
				return cc;
		}
			
		return null;
	}
	
    public boolean checkComms() {
    /** Calls connect(), which should determine whether or not the instrument is in the expected state and return true */
    		return connect();
    }
	
	/**
	 * @return the instrument's default IP comms port
	 */
	public int getIPCommsPort() {
		return ipCommsPort;
	}
	
	/**
	 * @param defaultIPCommsPort the instrument's default IP comms port
	 */
	public void setIPCommsPort(int defaultIPCommsPort) {
		this.ipCommsPort = defaultIPCommsPort;
	}

	public String getDirectoryName() {
		return directoryName;
	}

	public void setDirectoryName(String directoryName) {
		this.directoryName = directoryName;
	}

	public String getProcedureDirectory() {
		return procedureDirectory;
	}

	public void setProcedureDirectory(String procedureDirectory) {
		this.procedureDirectory = procedureDirectory;
	}

	public String getBinariesDirectory() {
		return binariesDirectory;
	}

	public void setBinariesDirectory(String binariesDirectory) {
		this.binariesDirectory = binariesDirectory;
	}
	
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
	public boolean isConnected() {
		return isConnected;
	}
	
	public void setConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}
	
	public List<CalConstant> getCalConstants() {
		// Returns the stored list itself, so changes made by a caller alter this instrument's
		// constants.
		return calConstants;
	}

	/**
	 * Allows extenders to set their own constants
	 * @param calConstants The calibration constants for this instrument
	 */
	protected void setCalConstants(List<CalConstant> calConstants) {
		// Keeps the given list as is. A null list makes getCalConstant throw.
		this.calConstants = calConstants;
	}
	
	/** The directory name for this instrument */
	private String directoryName;

	/** The instrument IP address */
    private String address;
    
    /** The instrument's IP comms port */
    private int ipCommsPort;
    
    /** The currently stored calibration constants */
    private List<CalConstant> calConstants = new ArrayList<CalConstant>();
    
    /** The directory holding procedures for this instrument */
    private String procedureDirectory;
    
    /** The directory holding binaries for this instrument */
    private String binariesDirectory;
    
    /**
     * False until setConnected is called. Nothing in this class changes it on its own.
     */
    private boolean isConnected;
     
   
}
