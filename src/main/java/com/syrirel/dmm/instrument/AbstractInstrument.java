package com.syrirel.dmm.instrument;

import com.syrirel.dmm.net.Subject;
import com.syrirel.dmm.net.impl.FtpImpl;
import com.syrirel.dmm.net.impl.SockImpl;
import com.syrirel.dmm.net.impl.TelnetImpl;

import java.util.List;

/**
 * Defines methods that all instruments must implement
 * 
 * 
 */
public interface AbstractInstrument extends Subject {
	
	/** Returns the IP address of the instrument */
	public String getAddress();
	
	/** Sets the IP address of the instrument */
	public void setAddress(String address);
	
	/** Gets the IP port number for network comms support */
	public int getIPCommsPort();
	
	/** Sets the IP port number for network comms support */
	public void setIPCommsPort(int ipCommsPort);
	
	/**
	 * The factory reads this right after constructing the instrument, to build the bin and
	 * procedures paths below the procedure root. Implementations must therefore set it in their
	 * constructor.
	 */
	public String getDirectoryName();
	/**
	 * Changing this after the factory has built the instrument does not update the binaries and
	 * procedure directories already set from the old name.
	 */
	public void setDirectoryName(String directoryName);
	
	/** Returns the versions filename */
	public String getVersionsFilename();
	
	/** Returns the full path to get procedure files */
	public String getProcedureDirectory();
	
	/** Sets the full path to get procedure files */
	public void setProcedureDirectory(String procedureDirectory);
	
	/** Returns the full path to the binaries directory */
	public String getBinariesDirectory();
	
	/** Sets the full path to the binaries directory */
	public void setBinariesDirectory(String binariesDirectory);
		
	/** Performs initialization steps necessary for the instrument to function */
	public boolean init();
	
	/** Returns a string with the instrument's current revision and additional information */
	public String getVersionString();
	
	/**
	 * Returns the instrument's serial number
	 * @return Serial number string
	 */
	public String getSN();
	
	/**
	 * Enables communication between the engine and the instrument
	 * @return True if successful
	 */
	boolean connect();
	
	/**
	 * Disables communication between the engine and the instrument
	 * @return True if successful
	 */
	public boolean disconnect();
	
	/** Returns an FTP communications instance */
	public FtpImpl getFtpClient();
	
	/** Returns a Telnet communications instance */
	public TelnetImpl getTelnetClient();
	
	/** Returns Socket communications instance */
	public SockImpl getSockClient();
	
	/** Returns the connected status */
	public boolean isConnected();
	
	/** Sets a local variable noting the connected status */
	public void setConnected(boolean isConnected);
    
    /**
     * @return the full path and upgrade procedure file name
     */
    public String getUpgradeProcedureFilename();

    /**
     * Attempts communication with the instrument, and returns a value indicating that communication is in the expected state
     * @return true if communication with the instrument is in the expected state
     */
    public boolean checkComms();
    
    /** Returns a list of calibration constants */
    public List<CalConstant> getCalConstants();
    
    /**
     * Returns a readable calibration constant name/value combination
     * @param constant constant name
     * @return Readable calibration constant name/value
     */
    public CalConstant getCalConstant(String constant);
    
    /**
     *  Restores the instrument backup calibration constants
     */
    public boolean restoreConstants();


    /**
     * Reports success as a boolean, like the other instrument operations.
     */
    public boolean preUpgrade();
    /**
     * Reports success as a boolean, like preUpgrade.
     */
    public boolean postUpgrade();

    
    /**
     * Returns the message displayed to a technician when manually rebooting the instrument is necessary
     * @return Simple reboot message
     */
    public String getSimpleRebootMessage();

    /**
     * Returns the message displayed to a technician when manually rebooting the instrument is necessary along with an IP address change
     * @return Addressed reboot message
     */
    public String getAddressedRebootMessage();

    /**
     * Displays a message to the front panel of the instrument
     * @param message The message to display
     */
    public void displayMessage(String message);

    /**
     * Returns the final message displayed to the user after completing the upgrade
     * @return Upgrade complete message
     */
    public String getUpgradeCompleteMessage();
    
    /**
     * Restarts the instrument
     * @return True if reboot executed successfully (does not indicate the instrument is ready for further commands)
     */
    public boolean restart();
      
    /**
     * Returns an add and/or remove process map
     * @return strings with the remove and/or add options
     */
    public String[] processMap();
   
    /**
     * Selects the custom procedure's steps for the instrument's memory map and versions
     * @param mMap Memory map, "old" or "new"
	 * @param kVer Main firmware version
	 * @param doIG "true" or "false"
	 * @param ogVer Original firmware version
     * @return the selected steps, one command and argument row per step
     */
    public String[][] versCatchAll (String mMap, String kVer, String doIG, String ogVer);
    
}
