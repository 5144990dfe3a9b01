package com.syrirel.dmm.enumeration;

/**
 * Defines engine command types and values
 * 
 * 
 */
public enum StepperCommand {

	/** Connects the instrument to the engine */
	CONNECT("connect"),
	
	/** Disconnects the instrument from the engine */
	DISCONNECT("disconnect"),

	/** Command to send a file over to the instrument */
	FTP_PUT("fput"),

	/** Command to delete a file from the instrument */
	FTP_DELETE("fdel"),

	/** Command to change the current working directory on the instrument to the named directory */
	FTP_CHANGE_DIRECTORY("fcwd"),

	/** Command to get a file from the instrument */
	FTP_GET("fget"),

	/** Send a telnet command */
	TELNET_COMMAND("tcomm"),

	/** Command to reboot the instrument */
	REBOOT_SIMPLE("reboot_simple"),

	/** Reboot and reset the instrument IP address */
	REBOOT_ADDRESSED("reboot_address"),

	/** Restore the instrument's calibration constants */
	RESTORE_CALIBRATION("restorecal"),

	/** Wizard command */
	WIZARD_COMMAND("wiz"),

	/** Progress step command */
	PROGRESS_STEP("step"),

	/** Display message command */
	DISPLAY_MESSAGE("message"),

	/** Command to pause program execution for the specified amount of time */
	PAUSE("pause"),

	/** No operation */
	NO_OPERATION("tst"),

	/** Instrument is already at the latest revision */
	LATEST_REVISION("latest_revision"),

	/** Instrument is at an unrecognized revision */
	UNRECOGNIZED_REVISION("unrecognized_revision"),
	
	/** Warm restarts the instrument */
	INSTRUMENT_WARM_RESTART("warm_restart"),

	/** End command */
	END("end");


	
	/**
	 * Returns the CLI original command line text
	 * @return Command line text
	 */
	public String getCommand() {
		// This is the text that identifies the command in step files, for example "fput" for
		// FTP_PUT.
		return command;
	}
	
	/**
	 * Sets a readable string value, used by the CLI parser to identify valid commands
	 * @param command
	 */
	private StepperCommand(String command) {
		// The parser identifies commands by this text, so each constant needs a distinct string.
		this.command = command;
	}
	
	/**
	 * Stores a readable command string for use by the CLI parser
	 */
	private String command;

}
