package com.syrirel.dmm.instrument;

import com.syrirel.dmm.common.Utility;
import com.syrirel.dmm.enumeration.MessageType;
import com.syrirel.dmm.net.Message;
import com.syrirel.dmm.net.impl.FtpImpl;
import com.syrirel.dmm.net.impl.SockImpl;
import com.syrirel.dmm.net.impl.TelnetImpl;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * The <code>F884X</code> class extends <code>AbstractInstrumentImpl</code>
 * for the 884x instrument family.
 *
 */
public class F884X extends AbstractInstrumentImpl {
    
    // Various class constants.
    private final String DEFAULT_DIRECTORY_NAME = "884X";
    private final String VERSIONS_FILENAME = "f884x_versions";
    private final int DEFAULT_IP_PORT = 3490;
    private final String DEFAULT_ADDRESS = "192.168.0.1";
    private final int FTP_PORT = 21;
    private final int TELNET_PORT = 23;
    // The amount to pause after a successful connection call.
    private final int LOGIN_PAUSE = 5000;
    // The amount of time to allow for a restart.
    private final int RESTART_DELAY = 20000;
    
    // Attempts to reconnect after a restart.
    private final int RESTART_LOGIN_ATTEMPTS = 5;
    
    // Various transport object definitions.
    FtpImpl ftpClient = new FtpImpl();
    TelnetImpl telnetClient = new TelnetImpl();
    SockImpl wizardClient = new SockImpl();
    
    // Holds various utility methods.
    Utility utilities = new Utility();
    
    // Used for logging status and errors.
    Logger thisLogger = Logger.getLogger(getClass());
    
    // Customize upgrades to warn about uncalibrated ranges.
    private boolean warnUncalibratedRanges = false;
    
    /**
     * Default constructor.
     */
    public F884X()  {
    	// These defaults can later be replaced through the setters.
    	this.setDirectoryName(DEFAULT_DIRECTORY_NAME);
    	this.setIPCommsPort(DEFAULT_IP_PORT);
    	this.setAddress(DEFAULT_ADDRESS);       
    }
    
    /**
     * Called whenever an instrument is selected to allow the instrument 
     * implementation to perform any required initialization.
     * 
     * @return <code>true</code> if the instrument was initialized successfully
     *         or <code>false</code> otherwise.
     */
    public boolean init() {
        boolean connSuccess = connect();
        
        // If the connection failed, then there isn't anything else we can do here...
        if (connSuccess == false) {
            return false;
        }

        // Only read in the existing calibration if it hasn't been read
        // in yet in this run; performUpgrade empties the list when a run starts.
        if (getCalConstants().size() == 0) {
            warnUncalibratedRanges = false;
            String results = wizardClient.sendCommandWithResponse("cccos?", 5000);
            String[] resultLines = splitString(results, "cccos?");
            // Each line must hold a name, a comma and a number. A line without a comma, or with a
            // non-numeric value, throws out of init.
            for (String resultLine : resultLines) {
                // Split the string in two pieces, on the comma.
                Pattern pat = Pattern.compile(",");
                String[] line = pat.split(resultLine);
                CalConstant cc = new CalConstant();
                cc.setConstant(line[0].toUpperCase());
                cc.setValue(Double.parseDouble(line[1]));
                getCalConstants().add(cc);
            }
            
            // Validate the calibration 
            validateConstants();
            return true;
        } else {
            return true;
        }
    }

    /**
     * Determines the upgrade procedure by comparing the instrument's current
     * versions with the versions file.
     * 
     * @return The filename of the instrument's upgrade procedure.  The filename
     *         does not need to include the full path to the file, just the filename.
     */
    public String getUpgradeProcedureFilename() {
    	// Each call reconnects if needed and queries the instrument. The result is null on any
    	// failure, and "proc_custom" when no record matches.
    	return allVer(getBinariesDirectory(), getVersionsFilename(), getAddress(), getIPCommsPort());
    }
    
    /**
     * Called to restart the instrument.
     * 
     * @return <code>true</code> if the instrument was restarted and
     *         reconnected successfully, or <code>false</code> otherwise.
     */
    public boolean restart() {
        
        thisLogger.debug("Attempting to restart instrument...");

        /* Issue the restart command. */
        thisLogger.debug("Restarting...");
        // The reboot must go out over telnet before disconnect() closes that session.
        telnetClient.sendCommandNoResponse("/bin/reboot");
        
        /* Disconnect. */
        thisLogger.debug("Disconnecting...");
        // Disconnecting clears the connected flag. Without it, connect() below would return true
        // at once without opening new sessions.
        disconnect();
        
        /* Pause. */
        thisLogger.debug("Waiting for restart...");
        try {
            Thread.sleep(RESTART_DELAY);
        } catch (Exception t) {
            thisLogger.error("Exception during restart delay", t);
        }
        
        // Attempt to reconnect 5 times.
        for (int i = 0; i < RESTART_LOGIN_ATTEMPTS; i++) {
            thisLogger.debug("Restart connect attempt #" + i);
            if (this.connect()) {
                thisLogger.debug("Restart success!");
                return true;
            }
        }
        
        // If we got here, then we must have failed to reconnect.
        thisLogger.debug("Restart failed!");
        return false;
    }

    /**
     * Called to disconnect from the instrument.
     * 
     * @return <code>true</code> if the disconnection was successful or 
     *         <code>false</code> otherwise.
     */
    public boolean disconnect() {
        // If we're already disconnected, then return...
        if (!isConnected()) {
            return true;
        }
        
        thisLogger.debug("Disconnecting from instrument...");
        // All three clients are closed and the flag is cleared before the three-second pause.
        ftpClient.disconnect();
        telnetClient.disconnect();
        wizardClient.disconnect();
        this.setConnected(false);
        
        // Pause after disconnecting.
        try {
            Thread.sleep(3000);
        } catch (Exception e) {
            thisLogger.error("Unable to pause after disconnection", e);
        }
        thisLogger.debug("Disconnected");
        return true;
    }
    
    /**
     * Connects to the instrument.
     * 
     * @return <code>true</code> if a connection to the instrument was 
     *          established or if the client is already connected to the 
     *          instrument.  Returns <code>false</code> otherwise.
     */
    public boolean connect() {
        boolean connState = false;

        if (this.isConnected()) {
            return true;
        }
        
        thisLogger.debug("Connecting to instrument...");

        // First, ensure that there is a network device at the specified address.
        try {
            // Resolution failure or no reply within five seconds stops the connection before any
            // login is tried.
            InetAddress instr = InetAddress.getByName(this.getAddress());
            
            // Were we able to communicate with an instrument at the specified address?
            if (!instr.isReachable(5000)) {
                thisLogger.error("No network device responding at: " + this.getAddress());
                return false;
            }
        } catch (Exception t) {
            thisLogger.error("Unable to resolve instrument address", t);
            return false;
        }
        
        // The order is telnet, then the command socket with its wizard login, then FTP; each step
        // runs only if the previous one succeeded. connState ends false if any of them failed.
        connState = telnetClient.connect(this.getAddress(), this.TELNET_PORT, "root", "<telnet-password>", "login: ", "Password: ", "# ", 5000);
        
        // Only connect to the wizard command processor if successful telnet
        // login occurred.
        if (connState) {
            connState = wizardClient.connect(this.getAddress(), this.getIPCommsPort(), null, null, 
                    null, null, null, 0);
        }

        if (connState) {
            wizardClient.sendCommand("wizard <wizard-password>");
        }
        
        // Next, login with the ftp client.
        if (connState) {
        	connState = ftpClient.connect(this.getAddress(), this.FTP_PORT, 
                    "root", "<ftp-password>", null, null, null, 0);
        }

        // Pause after a successful connection.
        try {
        	if (connState) {
	            // The pause happens only after all three logins succeed.
	            Thread.sleep(LOGIN_PAUSE);
        	}
        } catch (Exception e) {
            thisLogger.error("Unable to pause after connection", e);
        }
        
        // A failed login leaves open the sessions made before it, which disconnect() would skip
        // with the flag cleared, so they are closed here.
        if (!connState) {
            telnetClient.disconnect();
            wizardClient.disconnect();
        }

        // If a connection was established, then set a flag that
        // indicates that.
        this.setConnected(connState);
        
        thisLogger.debug("Connection state: " + connState);
        
        return connState;
    }
    
    /**
     * Returns the version string reported by the instrument.
     * 
     * @return The version string reported by the instrument.
     */
    public String getVersionString() {
    	return wizardClient.sendCommandWithResponse("version?", 5000);
    }
    
    /**
     * Returns the instrument's Serial Number
     * 
     * @return The instrument's Serial Number
     */
    public String getSN() {
        return wizardClient.sendCommandWithResponse("sernum?", 5000);
    }
        
    /**
    * @return An array containing the current version fields of the 
    * instrument.
    * @param ipAdd The IP address of the instrument
    * @param port The IP internet comms port of the instrument
    */
    private String[] Ver(String ipAdd, int port) {
        try { 
            String[] currentVer = new String[5];
            String ver=null;
            String sernum=null;
            
            connect();
                
            ver = getVersionString();
            sernum = getSN();
            thisLogger.info("Serial Number = " + sernum);
            thisLogger.info("Initial version = " + ver);
                
            // Slot 4 is the field used to pick the procedure, and slots 1 and 2 are read by
            // processMap.
            currentVer = splitString(ver,"version?"); 
            return currentVer;
        } catch (Exception e){
            thisLogger.error("F884X ver error", e);
            // A null return makes the callers' own catches return null.
            return null; 
        }
    }
    
    /**
    * @return A string containing the filename of the required upgrade procedure.
    * @param binariesDirectory The local directory that holds the versions file.
    * @param vFName The filename containing all the version fields of any
    * instrument tool firmware revision that is compatible with that correspondent
    * instrument.
    * @param ipAdd The IP address of the instrument
    * @param port The IP internet comms port of the instrument
    */

    private String allVer(String binariesDirectory, String vFName, String ipAdd, int port) {
        String currV[] = new String [6];
        // Exceptions from reading the versions file are not caught here.
        String[][] allVersions = utilities.readStep(binariesDirectory,vFName);
        String procFile=null;
        
        try {
            currV=Ver(ipAdd, port);
            // If Ver returned null this throws, and the catch returns null.
            thisLogger.debug(currV[4]);
            procFile=compareVer(allVersions, currV);
            return procFile;
        } catch(Exception e){
            thisLogger.error("F884X allVer error", e);
            return null; 
        }
    }
 
    /**
    * @return A string containing the filename of the required upgrade procedure.
    * @param allVersions A multidimensional containing all the version fields of any
    * instrument tool firmware revision that is compatible with that correspondent
    * instrument.
    * @param currVersions An array containing the current version fields of the 
    * instrument.
    */
     
    private String compareVer(String[][] allVersions, String[] currVersions) {
        String pFile="";
        int i, found = 0, skipIGchk = 0;
        
        try {
            /*Have to jump 6 position every time to compare next Version selections*/
            for (i = 0; i <= (allVersions.length-6) ; i+=6)
            {
                if (found == 1)
                    break;

                if(allVersions[i][0].equals(currVersions[0]))
                {
                    /*These firmware revisions skip the I/G check.*/
                    if (allVersions[i][0].equals("04/02/07-08:10")) 
                        skipIGchk = 1;
                    else if (allVersions[i][0].equals("09/29/06-16:59")) 
                        skipIGchk = 1;

                    // Field 1 may also be bypassed by this exact value in the instrument's own
                    // field 1, which is the same value processMap reports as "false" for the I/G
                    // check.
                    if ((allVersions[i+1][0].equals(currVersions[1])
                        || currVersions[1].equals("09/14/07-21:54") || skipIGchk == 1) 
                        && allVersions[i+4][0].equals(currVersions[4]))
                    { 
                   	    //Determine proc_x_of_x file name requiered from field "Proc_File"
						pFile=allVersions[i+5][1];
                        found = 1;
                    }
                }
            }
            /*If no pFile was found based on Version Fields provided 
             * fall back to the custom procedure*/
            if (pFile.equals(""))
                pFile ="proc_custom";
            return pFile;
        } catch(Exception e){
            thisLogger.error("F884X compareVer error", e);
            return null; 
        }
    }
        
    private String[] splitString(String res, String command) {
// command refers to the query string sent ie, "version?".
// version splits the version? string into sub strings on the comma delimiter
// cccos splits the cccos? string on the colon delimiter following the replacement 
// of carriage returns and linefeeds by colons.

        String version[] = new String[5];
        String vline[] = new String[5];
        int aSize=0, aCal=0;
        
        try {
            Pattern pat = null;
            // command is compared by reference, so only the interned literals "cccos?" and
            // "version?" select these branches; an equal string built at runtime falls to the last
            // branch and comes back unsplit in slot 0.
            if (command == "cccos?") 
            {
                // CR and LF each become ':' and then "::" collapses to ':', so a CRLF ending
                // yields one separator. For example "abcdX,1\r\nabcdY,2\r\n" becomes
                // "abcdX,1:abcdY,2:" and splits into two entries, since the trailing empty piece
                // is dropped.
                String cr  = "\r", lf  = "\n", repStr = ":";
                Pattern cr_pat = Pattern.compile(cr);
                Pattern lf_pat = Pattern.compile(lf);  
                Matcher matcher = cr_pat.matcher(res);
                String mod1_res = matcher.replaceAll(repStr);
                matcher = lf_pat.matcher(mod1_res);
                String mod2_res = matcher.replaceAll(repStr);
                String dColon = "::";
                String sColon = ":";
                Pattern dcolonPat = Pattern.compile(dColon);
                matcher = dcolonPat.matcher(mod2_res);
                res = matcher.replaceAll(sColon);
                pat = Pattern.compile(":");
                String[] line = pat.split(res);
                aCal = line.length;
                
                /*Remove the first 4 characters from each cccos? element*/
                for (int i = 0; i < (aCal); i++){
                    // An entry shorter than four characters throws, and the catch returns the
                    // five-slot array with no cccos data in it.
                    line[i] = line[i].substring(4);
                }
                return line;
            }
            else if (command== "version?")
            {
                // At most five comma fields fit in vline; a sixth field, or any field shorter than
                // fourteen characters once its leading character is dropped, throws. In that case
                // the partly filled array is returned.
                pat = Pattern.compile(",");
                version = pat.split(res);
                aSize = version.length;
                for (int i = 0; i < (aSize); i++)
                {
                    // drop the first character of every field after the first
                    if(i>0) 
                        version[i]=version[i].substring(1); 
                    // keep the last 14 characters of each field
                    if (i<aSize)
                        vline[i]=version[i].substring(version[i].length()-14,version[i].length()); 
                    // the last field loses its line ending and its first 5 characters
                    if(i==(aSize-1)) {
                        // The CRLF test looks only at the fourteen-character tail, but the
                        // trimming works on the whole field. For example, last field
                        // "abcde1.2.3\r\n" loses its two-character ending and its first five
                        // characters, leaving "1.2.3".
                        Pattern pattern = Pattern.compile("\r\n");
                        Matcher mat = pattern.matcher(vline[i]);
                        if (mat.find()) 
                        {
                            vline[i]=version[i].substring(0,(version[i].length()-2)); 
                            vline[i]=vline[i].substring(5,vline[i].length());        
                        } 
                        else 
                        { 
                            vline[i]=version[i].substring(0,(version[i].length()-1)); 
                            vline[i]=vline[i].substring(5,vline[i].length());        
                        }
                    }
                }
                return vline;
            }
            else if (!((command=="cccos?") || (command=="version?")))
            {   
                vline[0]=res;
                return vline;
            }
            return vline;
    
        } catch (Exception e){
            thisLogger.error("F884X splitString error", e);
            return vline;
        }
    }
     
    /**
    * Renames DC100MV_DF to DC100MV_DF60 and, if it was found, adds the
    * derived and zeroed constants for the new ranges.
    */
    private void validateConstants() {
        boolean addNewConstantsGroup1 = false;
        
        // Every DC100MV_DF entry is renamed, but the derived group is added only once. Because the
        // old name is gone afterwards, running this again adds nothing.
        for (CalConstant cc : getCalConstants()) {
            if (cc.getConstant().equalsIgnoreCase("DC100MV_DF")) {
                cc.setConstant("DC100MV_DF60");
                addNewConstantsGroup1 = true;
            }
        }
        
        if (addNewConstantsGroup1) {
            getCalConstants().add(new CalConstant("DC100MV_DF50", getCalConstant("DC100MV_DF60").getStringValue()));
            getCalConstants().add(new CalConstant("AC400MA_LF", getCalConstant("AC100MA_LF").getValue()));
            // Both 1PLC constants take a tenth of DC100MV_DF60; for example 2.5E-6 gives 2.5E-7.
            getCalConstants().add(new CalConstant("DC100MV_DF50_1PLC", getCalConstant("DC100MV_DF60").getValue()/10));
            getCalConstants().add(new CalConstant("DC100MV_DF60_1PLC", getCalConstant("DC100MV_DF60").getValue()/10));
            getCalConstants().add(new CalConstant("DC400MA_Z", getCalConstant("DC100MA_Z").getValue()/10));
            // Combined gain (1+a)(1+b)/(1+c)-1. For example a=0.001, b=0.002, c=0.0005 gives about
            // 0.0025007.
            getCalConstants().add(new CalConstant("DC400MA_G", ((1 + getCalConstant("DC100MA_G").getValue()) * (1+ getCalConstant("DC1V_G").getValue())) / (1+ getCalConstant("DC100MV_G").getValue()) -1));
            getCalConstants().add(new CalConstant("DC400MA_N", ((1 + getCalConstant("DC100MA_N").getValue()) * (1+ getCalConstant("DC1V_N").getValue())) / (1+ getCalConstant("DC100MV_N").getValue()) -1));
            // The AC gains also divide by 1.010515, so with all three source gains at zero the
            // result is about -0.010406, not zero.
            getCalConstants().add(new CalConstant("AC400MA_GS", (((1 + getCalConstant("AC100MA_GS").getValue()) * (1+ getCalConstant("AC10V_GS").getValue())) / ((1+ getCalConstant("AC1V_GS").getValue()) * 1.010515) -1)));
            getCalConstants().add(new CalConstant("AC400MA_GF", (((1 + getCalConstant("AC100MA_GF").getValue()) * (1+ getCalConstant("AC10V_GF").getValue())) / ((1+ getCalConstant("AC1V_GF").getValue()) * 1.010515) -1)));
            
            // The new zero and offset constants start at zero in the same exponent format the
            // instrument reports.
            getCalConstants().add(new CalConstant("DC10V_REF_Z", "0.00000000E+00"));
            getCalConstants().add(new CalConstant("DC1V_REF_Z", "0.00000000E+00"));
            getCalConstants().add(new CalConstant("DC100MV_REF_Z", "0.00000000E+00"));
            getCalConstants().add(new CalConstant("DC1V_REF_R_Z", "0.00000000E+00"));
            getCalConstants().add(new CalConstant("DC100MV_REF_R_Z", "0.00000000E+00"));            
            getCalConstants().add(new CalConstant("AC400MA_OS", "0.00000000E+00"));
            getCalConstants().add(new CalConstant("AC400MA_OF", "0.00000000E+00"));
            
            // This flag makes preUpgrade ask for confirmation and postUpgrade show a warning.
            warnUncalibratedRanges = true;
        }
    }
    
    /**
     * Called to restore the instrument's calibration constants once the 
     * software upgrade is completed.
     * 
     * @return <code>true</code> if the calibration restoration succeeded or
     *         <code>false</code> otherwise.
     */
    public boolean restoreConstants() {

        try {
            for (CalConstant cc : getCalConstants()) {
                // Every constant is sent, including the renamed and derived ones, before the
                // single record command. Any exception skips the record step and returns false.
                wizardClient.sendCommand("cco " + cc.getConstant() +","+ cc.getStringValue());
            }
            
            wizardClient.sendCommand("ccorecord");
            return true;
        } catch (Exception e) {
            thisLogger.error("F884X restoreConstants error", e); 
            return false;
        }
    }

    /**
     * Called to display a message on the connected instrument. 
     * 
     * @param message The message to display
     */
    public void displayMessage(String message) {
        // For this particular instrument, we'll remove all quotation marks.
        String messageToDisplay = message.trim();
        // The text is sent inside double quotes, so any quotes in it are removed first. A null
        // message throws.
        messageToDisplay = Utility.removeChar(messageToDisplay, '"');
        wizardClient.sendCommand("disp:text \"" + messageToDisplay + "\"");
    }
    
    /**
     * Returns the <code>FTP</code> client object instantiated for this 
     * instrument.
     * 
     * @return The <code>FTP</code> client object instantiated for this 
     * instrument.
     */
    public FtpImpl getFtpClient() {
        return ftpClient;
    }
    
    /**
     * Returns the <code>Socket</code> client object instantiated for this 
     * instrument.
     * 
     * @return The <code>Socket</code> client object instantiated for this 
     * instrument.
     */
    public SockImpl getSockClient() {
        return wizardClient;
    }
    
    /**
     * Returns the <code>Telnet</code> client object instantiated for this 
     * instrument.
     * 
     * @return The <code>Telnet</code> client object instantiated for this 
     * instrument.
     */
    public TelnetImpl getTelnetClient() {
        return telnetClient;
    }
    
    /**
     * This method is called after a software upgrade procedure has
     * completed either successfully or unsuccessful.
     * 
     * @return true if any post upgrade tasks completed successfully or
     *         false otherwise.
     */
    public boolean postUpgrade() {
        
        if (warnUncalibratedRanges) {
            notifyObservers(new Message(MessageType.DISPLAY_WARN_MESSAGE, 
                    "The new 400 mA range and Ratio functions require calibration. Please contact your local Meridian Authorized Service Center for further information.\n\nhttp://www.meridian.example"));
        }
        
        return true;
    }
    
    /**
     * Called to allow the instrument to perform any pre-upgrade tasks.
     * 
     * @return true if no errors occurred during the pre-upgrade process
     *         otherwise, false is returned.
     */
    public boolean preUpgrade() {
        
        if (warnUncalibratedRanges) {
            notifyObservers(new Message(MessageType.UPGRADE_PROCESS_CONFIRMATION, "With the addition of the new 400 mA range and the Ratio function the instrument will not be calibrated when using the 400 mA range or the Ratio function. All other functions and ranges will be calibrated after the software update. Press Exit if you do not want to perform this update. Press Continue to proceed with the software update."));
        }
        
        return true;
    }
    
    /**
     * Returns the message asking the user to cycle the instrument's power.
     * 
     * @return The simple reboot message.
     */
    public String getSimpleRebootMessage() {
        return "Cycle instrument power, wait for powerup to complete.";
    }
    
    public String getAddressedRebootMessage() {
        return "Cycle instrument power, wait for powerup to complete, then verify/set IP address.";
    }
    
    /**
     * Returns the name of this instrument's compatible version file name.
     *  
     * @return The name, without path, of the version file name of instrument's
     *         compatible version file.
     */
    public String getVersionsFilename() {
        return VERSIONS_FILENAME;
    }
    
    /**
     * Returns the message to be displayed after the upgrade procedure is
     * complete.
     * 
     * @return The upgrade complete message.
     */
     public String getUpgradeCompleteMessage() {
         return "The final step of the update process may take up to twelve minutes to complete. DO NOT press the Continue button until the \"Update Done\" message is displayed on the instrument.";
     }
    
    /**
    * Collects memory map and version details of the connected instrument
    * where: 
    * [0](string) old / new ->Given by the first mtd0 line of /proc/mtd.
    * [1](string) Main_FW_ver ->Given by Main firmware version output
    * [2](string) ogIG ->True / false, When false, it means that we have to 
    * skip the firmware I/G of the compatibility details on proc file
    * [3](string) power_Supply ->Given by the third version field
    * @return A string array containing all the previous listed information
    */ 
     public String[] processMap() {
     
        String allMtd = null;
        Pattern mtdSplit = Pattern.compile("\n");//split string into different lines based on the return character only
        Pattern blk0 = Pattern.compile("mtd0: 004e0000 00020000+");//matches the old memory map
        String[] block0;
        String[] currVer = new String[5];
        try { 
            String[] mapInfo = new String[4];
            allMtd  = getTelnetClient().sendCommand("cat /proc/mtd");
            block0 = mtdSplit.split(allMtd);
            // The match is tested on the second line of the /proc/mtd output, and the trailing '+'
            // repeats only the last '0'. Output with fewer than two lines throws, and the method
            // returns null.
            Matcher mat = blk0.matcher(block0[1]);
            if (mat.find()) 
                mapInfo[0]="old";
            else
                mapInfo[0]="new";
            // Get the main firmware version (currVer[4]) and the other version fields.
            currVer=Ver(getAddress(), getIPCommsPort());
            // Ver can return null or an array with empty slots, and either makes this throw, which
            // returns null.
            mapInfo[1]=currVer[4];
            mapInfo[3]=currVer[2];
            if ((currVer[1]).equals("09/14/07-21:54"))
                mapInfo[2]="false";
            else
                mapInfo[2]="true";
            return mapInfo;
        } catch(Exception e){
            thisLogger.error("Error processing memory map");
        return null; 
        } 
    }
     
 /**
 * @return An array containing the split lines of the upgrade steps
 * selected from the procedure file based on the given details.
 * @param mMap Memory map, "old" or "new".
 * @param kVer Main firmware version.
 * @param doIG "true" or "false".
 * @param ogVer Original firmware version.
 */
    
    public String[][] versCatchAll(String mMap,String kVer,String doIG,String ogVer) {
    
    try 
        {
            ArrayList<String> procSteps = new ArrayList<String>();
            // Fetching the filename reconnects if needed, queries the instrument and rereads the
            // versions file before the procedure file is opened.
            String[] catLines =  utilities.readStepLine(getProcedureDirectory(), getUpgradeProcedureFilename());
            int noSteps= catLines.length;
            // Markers that select procedure lines.
            Pattern c1 = Pattern.compile("c1");
            Pattern k1 = Pattern.compile("k1");
            Pattern k2 = Pattern.compile("k2");
            Pattern k3 = Pattern.compile("k3");
            Pattern k4 = Pattern.compile("k4");
            Pattern c2 = Pattern.compile("c2");
            Pattern c3 = Pattern.compile("c3");
            Pattern i1 = Pattern.compile("i1");
            Pattern c4 = Pattern.compile("c4");
            
            int cnt=0; // counter for every processStep that's retrieved.
            boolean seqFlag=false;
            String anyVer[][];
            String[] tempA = new String[2];
            String[] tmpA;
            Pattern commSplit = Pattern.compile(",");
            for (int k=0;k <noSteps; k++)
            {
                // Markers are found anywhere in the line, not only at its start, and the first two
                // characters are always cut off. A line carrying more than one marker is added
                // once for each marker it matches.
                if(c1.matcher(catLines[k]).find())
                {
                    procSteps.add(catLines[k].substring(2));
                    cnt++;
                }
                if(mMap.equals("old")){// mtd0: 004e0000 00020000 <-old memory map	
                    // k1 lines before the first c2 line are taken only for the old memory map.
                    // After a c2 line has been seen, every k1 line is taken whatever the map.
                    if((k1.matcher(catLines[k]).find()) & (seqFlag==false))
                    {
                        procSteps.add(catLines[k].substring(2));
                        cnt++;
                    }		
                }	
                else if ((mMap.equals("old"))&(kVer.equals("Aug 23 2007")) )
                {
                    if(k2.matcher(catLines[k]).find())
                    {
                        procSteps.add(catLines[k].substring(2));
                        cnt++;
                    }
                }
                else if((mMap.equals("new")&(kVer.equals("Oct 25 2007"))))
                {
                    // k3 and k4 lines are taken only for the new map with this kernel version, and
                    // ogVer picks which of the two applies.
                    if((k3.matcher(catLines[k]).find()) & ogVer.equals("08/20/07-20:19"))
                    {
                        procSteps.add(catLines[k].substring(2));
                        cnt++;
                    }
                    else if ((k4.matcher(catLines[k]).find()) & ogVer.equals("09/26/06-15:16"))
                    {
                        procSteps.add(catLines[k].substring(2));
                        cnt++;
                    }
                }
                if(c2.matcher(catLines[k]).find())
                {
                    procSteps.add(catLines[k].substring(2));
                    seqFlag=true;
                    cnt++;
                }
                if((k1.matcher(catLines[k]).find()) & (seqFlag==true))
                {
                    procSteps.add(catLines[k].substring(2));
                    cnt++;
                }
                // k2 lines are taken only after a c2 line, and only for the old map with this
                // kernel version.
                if((mMap.equals("old")) & (kVer.equals("Aug 23 2007")) && (k2.matcher(catLines[k]).find()) & (seqFlag==true))
                {
                    procSteps.add(catLines[k].substring(2));
                    cnt++;
                }
                if(c3.matcher(catLines[k]).find())
                {
                    procSteps.add(catLines[k].substring(2));
                    cnt++;
                }
                if(i1.matcher(catLines[k]).find())
                {
                    procSteps.add(catLines[k].substring(2));
                    cnt++;
                }
                if(c4.matcher(catLines[k]).find())
                {
                    procSteps.add(catLines[k].substring(2));
                    cnt++;
                }
            }
            
            anyVer= new String [cnt][2];	 
            tmpA= new String[cnt];
            tmpA = procSteps.toArray(tmpA);
            for (int i=0; i<cnt;i++)
            {
                // Each selected line must contain a comma; only its first two fields are kept. A
                // line without a comma throws, and the method then returns null.
                tempA=commSplit.split(tmpA[i]);
                anyVer[i][0]=tempA[0];
                anyVer[i][1]=tempA[1];
            }
            return anyVer;
            
        } catch (Exception e){
            thisLogger.error("Error processing version catchall");
            return null; 
        }
    }
 }
