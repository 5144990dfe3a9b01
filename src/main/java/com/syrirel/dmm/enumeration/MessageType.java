package com.syrirel.dmm.enumeration;

/**
 * Defines the types of messages passed between the engine and the GUI.
 * 
 *
 */
public enum MessageType {

	/** Presents the ability to update a progress bar in the GUI */
	PROGRESS_BAR,


	/** Displays a simple dialog allowing the tech to proceed even if an error is reported, to be used if the tech must physically reboot the instrument */
	REQUEST_INSTRUMENT_REBOOT_SIMPLE,
	
	/** Displays a complex dialog allowing the tech to accept a new IP address for the device even if an error is reported.  Proceeding causes the engine to attempt to communicate with the device at the newly entered address.  To be used if the tech must reconfigure the instrument and then proceed */
	REQUEST_INSTRUMENT_REBOOT_ADDRESS,


	/** Notifies the user through the GUI that the upgrade process is starting */
	UPGRADE_PROCESS_STARTING,
	
	/** Notifies the user through the GUI that the upgrade process is complete */
	UPGRADE_PROCESS_COMPLETED,
	
	/** Notifies the user through the GUI that the upgrade process has failed */
	UPGRADE_PROCESS_FAILED,
	
	/** Notifies the GUI that the engine has reached a new process step.  The GUI should in turn update the contents of the next step field accordingly */
	STARTING_STEP,
	
	/**
	 * Notifies the GUI that the instrument could not be initialized
	 */
	UNABLE_TO_INITIALIZE,
	
	/** Notifies the GUI to present a warning message.  Specific message content does not matter */
	DISPLAY_WARN_MESSAGE,
	
	/** Notifies the GUI that an upgrade process is starting and needs user confirmation to proceed */
	UPGRADE_PROCESS_CONFIRMATION,
	
	/** Notifies the user that the instrument is already at the newest available revision */
	AT_LATEST_REVISION,
	
	/** Notifies the user that the instrument is at an unrecognized revision */
	UNRECOGNIZED_REVISION,
	
	/** Notifies the GUI that the stepper engine is running */
	ENGINE_STATE_STARTED,
	
	/** Notifies the GUI that the stepper engine is paused */
	ENGINE_STATE_PAUSED;
	
}
