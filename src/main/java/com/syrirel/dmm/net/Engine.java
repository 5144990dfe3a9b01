package com.syrirel.dmm.net;

import com.syrirel.dmm.common.Utility;
import com.syrirel.dmm.enumeration.MessageType;
import com.syrirel.dmm.enumeration.StepperCommand;
import com.syrirel.dmm.instrument.AbstractInstrument;

import java.util.ArrayList;

import org.apache.commons.net.ftp.FTP;
import org.apache.log4j.Logger;

/**
 * Framework control class - much of initialization is done here It is a
 * singleton since multiple instances are not possible
 * 
 * 
 */
public class Engine extends AbstractSubject implements Observer, Runnable {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and setInstToUpgrade
     * can register it at once.
     */
    private static volatile Engine engine = new Engine();

    /**
     * Reference to the instrument object that is attempting to be upgraded.
     */
    private static AbstractInstrument instToUpgrade;

    /**
     * An object that handles basic text file input operations
     */
    Utility utilities = new Utility();

    /**
     *  Log4j logger object
     */
    Logger thisLogger = Logger.getLogger(this.getClass());

    /**
     * When connecting to the instrument, in the case of an early reboot,
     * this is how we determine the number of times to retry the connect
     */
    private final int INIT_RETRIES = 3;

    /**
     * When connecting to the instrument, in the case of an early reboot,
     * this is the number of milliseconds we wait between connection attempts
     */
    private final long INIT_RETRY_DELAY = 3000;

    /**
     * Number of milliseconds to retry when pausing
     */
    private final long ENGINE_PAUSE_DELAY = 500;

    /**
     * Maximum number of failures allowed in the stepper before the update is terminated
     */
    private final int MAX_STEPPER_FAILURES = 3;

    /**
     * Holds a boolean stating whether the engine is paused
     */
    private volatile boolean isPaused = false;


    /**
     *  A flag that is set when an upgrade has been requested.
     */
    private volatile boolean requestUpgrade = false;

    /**
     * Number of progress steps in the Stepper routine
     */
    private int numUpgradeSteps;

    /**
     * Stepper current processing step
     */
    private int currentUpgradeStep;


    /**
     * A boolean stating whether the upgrader is currently running.
     */
    private boolean isUpgrading = false;

    /**
     * Private so that getInstance is the only way to obtain the engine.
     */
    private Engine() {}

    /**
     *  Loops, looking for the flag set by doUpgrade. If set, upgrade the instrument.
     */
    @Override
    public void run() {
        // An exception from performUpgrade fails that run only; this thread goes on to act on
        // later doUpgrade calls.
        try {
            while (true) {
                Thread.yield();
                if( requestUpgrade ) {
                    try {
                        performUpgrade();
                    } catch( Exception e ) {
                        thisLogger.error("Error in upgrade", e);
                        isUpgrading = false;
                        notifyObservers(new Message(MessageType.UPGRADE_PROCESS_FAILED, null));
                    }
                }
                // The flag is polled, so an upgrade starts up to about half a second after
                // doUpgrade.
                Thread.sleep(ENGINE_PAUSE_DELAY);
            }
        } catch( Exception e ) {
            thisLogger.error("Error in engine run", e);
        }
    }


    /**
     *  Set the boolean that will start the actual upgrade.
     */
    public void doUpgrade() {
        // Only raises the flag; the upgrade itself runs on the thread executing run().
        requestUpgrade = true;
    }


    /**
     * Method that drives the framework
     * 
     * @throws Exception
     */
    public void performUpgrade() throws Exception {
        // Progress is currentUpgradeStep * 100 / numUpgradeSteps. With 7 procedure steps the total
        // is 3 + 7 = 10, so the bar reads 10 and then 20 percent before the stepper, and the last
        // report is forced to 100.
        currentUpgradeStep = 1;
        numUpgradeSteps = 3;

        // Cleared before any work, so a doUpgrade arriving during this run starts another upgrade
        // once this one returns.
        requestUpgrade = false;

        isUpgrading = true;

        // Notify engine is starting upgrade
        notifyObservers(new Message(MessageType.ENGINE_STATE_STARTED, null));

        // Send message to UI that upgrader is starting
        notifyObservers(new Message(MessageType.UPGRADE_PROCESS_STARTING, null));

        // Each run backs up the calibration of the instrument now connected; reconnects within
        // the run keep this backup.
        instToUpgrade.getCalConstants().clear();

        // Initialize the instrument to upgrade
        boolean initSuccess = initInstrument();
        if (!initSuccess) {
            notifyObservers(new Message(MessageType.UNABLE_TO_INITIALIZE, null));
            isUpgrading = false;
            return;
        }

        // Pausing only takes effect between phases; a call already under way is not interrupted.
        while (isPaused) {
            Thread.sleep(ENGINE_PAUSE_DELAY);
        }

        // Add the number of procedure steps to the progress total
        numUpgradeSteps += utilities
                .readStep(instToUpgrade.getProcedureDirectory(), instToUpgrade
                        .getUpgradeProcedureFilename()).length;

        // numUpgradeSteps is at least 3 here, so the division is never by zero; integer division
        // truncates the percentage.
        notifyObservers(new Message(MessageType.PROGRESS_BAR, Integer.toString(
                currentUpgradeStep * 100 / numUpgradeSteps)));
        Thread.yield();

        // Run the instrument's pre-upgrade operations
        while (isPaused) {
            Thread.sleep(ENGINE_PAUSE_DELAY);
        }
        if (!instToUpgrade.preUpgrade()) {
            /*
             *
             * The upgrade failed inside preUpgrade, notify subscribers and
             * simply return
             *
             */
            thisLogger.error("Pre-Upgrade operations failed");

            isUpgrading = false;

            notifyObservers(new Message(
                    MessageType.UPGRADE_PROCESS_FAILED,
                    "Pre-upgrade operations failed"));
            return;
        }

        currentUpgradeStep++;
        notifyObservers(new Message(MessageType.PROGRESS_BAR, Integer.toString(
                currentUpgradeStep * 100 / numUpgradeSteps)));
        Thread.yield();


        while (isPaused) {
            Thread.sleep(ENGINE_PAUSE_DELAY);
        }
        // If the instrument is no longer connected, it is reinitialized with the same
        // three-attempt retry before the stepper runs.
        if (!instToUpgrade.isConnected()) {
            // Reinitialize the instrument, giving up if the
            // initialization fails
            boolean success = initInstrument();
            if (!success) {
                notifyObservers(new Message(MessageType.UNABLE_TO_INITIALIZE,
                        null));
                isUpgrading = false;
                return;
            }
        }

        // Counts this phase before the stepper, which adds one more for each successful procedure
        // step.
        currentUpgradeStep++;
        // Call Stepper method doing actual upgrade and handling progress delegation to UI
        boolean stepperSuccess = Stepper();
        // No failure message is sent here; Stepper notifies observers itself, except for a
        // failing command that is not listed there.
        if (!stepperSuccess) {
            /*
             *
             * The upgrade failed inside of stepper, notify subscribers and
             * simply return
             *
             */
            thisLogger.error("Upgrade operations failed (stepper)");
            isUpgrading = false;
            return;
        }


        while (isPaused) {
            Thread.sleep(ENGINE_PAUSE_DELAY);
        }
        if (!instToUpgrade.isConnected()) {
            // Reinitialize the instrument, giving up if the
            // initialization fails
            boolean success = initInstrument();
            if (!success) {
                notifyObservers(new Message(MessageType.UNABLE_TO_INITIALIZE,
                        null));
                isUpgrading = false;
                return;
            }
        }


        // Call the Instrument's POST UPGRADE OPERATIONS
        if (!instToUpgrade.postUpgrade()) {
            /*
             *
             * The upgrade failed inside postUpgrade, notify subscribers and
             * simply return
             *
             */
            thisLogger.error("Post-Upgrade operations failed");
            isUpgrading = false;
            notifyObservers(new Message(MessageType.UPGRADE_PROCESS_FAILED,
                    "Post-upgrade operations failed"));
            return;
        }

        // Disconnect from the instrument
        thisLogger.debug("Disconnecting from instrument");
        // The result is only logged; a failed disconnect still ends as a completed upgrade.
        boolean disconnectSuccess = instToUpgrade.disconnect();
        thisLogger.debug("Disconnect result: " + disconnectSuccess);

        // Set the progress bar counter as complete
        currentUpgradeStep = numUpgradeSteps;
        isUpgrading = false;

        // The count is forced to the total because the stepper may not have reached it, so this
        // report is always exactly 100.
        notifyObservers(new Message(MessageType.PROGRESS_BAR, Integer.toString(
                currentUpgradeStep * 100 / numUpgradeSteps)));

        // Notify the user interface and all subscribers that the upgrade is finished
        notifyObservers(new Message(MessageType.UPGRADE_PROCESS_COMPLETED,
                null));
        // Sends the paused state although isPaused stays false.
        notifyObservers(new Message(MessageType.ENGINE_STATE_PAUSED, null));

        // Let the runtime share some time
        Thread.yield();
    }

    /**
     *  Handles the most error-prone step, the actual file transfer
     *  from the host to instrument.
     * @return boolean
     */
    private boolean Stepper() {

        // Converts the upgrade procedure file to Commands and operands
        // to referencing arrays

        ArrayList<String> procStepsComm = new ArrayList<String>();
        // Runs the procedure as command/argument pairs and returns true only when an END command
        // is reached; any exception, including running past the list without END, returns false.
        ArrayList<String> procStepsArg = new ArrayList<String>();
        int noSteps = 0;
        String[][] stepsRel = null;

        String[] allProcLines = utilities.readStepLine(instToUpgrade.getProcedureDirectory(), instToUpgrade.getUpgradeProcedureFilename());
        noSteps = allProcLines.length;
        String[] stComm = new String[noSteps];
        String[] stArg = new String[noSteps];
        boolean custFlag = false;
        String[][] genSteps;
        // A procedure file named proc_custom is not run as read; its steps are generated from
        // processMap, which must return at least four entries.
        if (instToUpgrade.getUpgradeProcedureFilename().equals(
            "proc_custom")) {
            String[] map = instToUpgrade.processMap();
            genSteps = instToUpgrade.versCatchAll(map[0], map[1], map[2],
                    map[3]);
            noSteps = genSteps.length;
            custFlag = true;
            int cnt;
            for (cnt = 0; cnt < noSteps; cnt++) {
                procStepsComm.add(genSteps[cnt][0]);
                procStepsArg.add(genSteps[cnt][1]);
            }
        } else {
            noSteps = allProcLines.length;
            stepsRel = utilities.readStep(instToUpgrade.getProcedureDirectory(), instToUpgrade.getUpgradeProcedureFilename());
            custFlag = false;
            // Each row from readStep holds the command in column 0 and its argument in column 1.
            for(int i=0; i < noSteps; i++) {
                procStepsComm.add(stepsRel[i][0]);
                procStepsArg.add(stepsRel[i][1]);
            }
            stComm = procStepsComm.toArray(stComm);
            stArg = procStepsArg.toArray(stArg);
        }

        try {
            int i = 0;
            boolean execSuccess = true;
            int numStepperFailures = 0;
            String stepCommand = null, stepArgument = null;
            String[] stCommCust = new String[procStepsComm.size()];
            String[] stArgCust = new String[procStepsArg.size()];
            stCommCust = procStepsComm.toArray(stCommCust);
            stArgCust = procStepsArg.toArray(stArgCust);
            // END is matched ignoring case, but every command below is matched exactly, so a case
            // difference sends a step to the unrecognized branch.
            while (!(procStepsComm.get(i).equalsIgnoreCase(StepperCommand.END
                    .getCommand()))) {

                // Respect the wishes of the user and pause when the pause button is pressed
                while (isPaused) {
                    Thread.yield();
                    Thread.sleep(ENGINE_PAUSE_DELAY);
                }
                if (!custFlag) {
                    stepCommand = stComm[i];
                    stepArgument = stArg[i];
                } else {
                    stepCommand = stCommCust[i];
                    stepArgument = stArgCust[i];
                }

                // Based on the step's command, deal with the step
                // appropriately.

                if (procStepsComm.get(i).equals(
                        StepperCommand.CONNECT.getCommand())) {
                    execSuccess = instToUpgrade.connect();

                } else if (procStepsComm.get(i).equals(
                        StepperCommand.DISCONNECT.getCommand())) {
                    execSuccess = instToUpgrade.disconnect();

                } else if (procStepsComm.get(i).equals(
                        StepperCommand.PAUSE.getCommand())) {
                    // A non-numeric argument throws to the outer catch and fails the stepper; a
                    // negative one is caught and logged below, and the step still counts as done.
                    int delay = Integer.parseInt(procStepsArg.get(i));
                    thisLogger.debug("Pausing for " + delay + " milliseconds");
                    try {
                        Thread.sleep(delay);
                    } catch (Exception t) {
                        thisLogger
                        .error("Exception caught during pause", t);
                    }

                } else if (procStepsComm.get(i).equals(
                        StepperCommand.FTP_PUT.getCommand())) {

                    /*
                     * Upload the file and compare its MD5 sum on the instrument
                     * with the local one, retrying on a mismatch.
                     */
                    boolean md5Comp = false;
                    String md5After = null;
                    String fileSum = null;
                    String md5sum = null;
                    String workingDir = null;
                    String tmpPath = null;
                    int retryCounter = 0;
                    // Up to five uploads per attempt. execSuccess ends as the last MD5 comparison,
                    // so a transfer that reports success but mismatches still fails. With three
                    // stepper attempts, one file can be sent up to 15 times.
                    while (retryCounter < 5 & md5Comp == false) {
                        instToUpgrade.getFtpClient().ftp
                        .setFileType(FTP.BINARY_FILE_TYPE);
                        execSuccess = instToUpgrade.getFtpClient().filePut(
                            instToUpgrade.getBinariesDirectory(),
                            procStepsArg.get(i));
                        // busybox is made executable and linked as /usr/bin/md5sum before it
                        // checks itself; the other uploads call /usr/bin/md5sum, which this branch
                        // provides.
                        if (procStepsArg.get(i).equals("busybox")) {
                            instToUpgrade.getTelnetClient().sendCommand(
                            "chmod 777 /bin/busybox");
                            instToUpgrade.getTelnetClient().sendCommand(
                            "ln -s /bin/busybox /usr/bin/md5sum");

                            // Compare MD5
                            fileSum = instToUpgrade.getTelnetClient()
                            .sendCommand("/usr/bin/md5sum /bin/busybox");
                            // The first 32 characters of the md5sum output are the hex digest; a
                            // shorter reply throws and fails the stepper through the outer catch.
                            md5After = fileSum.substring(0, 32);
                            tmpPath = instToUpgrade.getBinariesDirectory();
                            md5sum = utilities.md5Sum(tmpPath, procStepsArg.get(i));
                            md5Comp = utilities.compareMd5(md5sum, md5After);

                            retryCounter++;
                            execSuccess = md5Comp;
                        }else {
                            // Other files are checked in the current FTP working directory, which
                            // must be where they were uploaded.
                            workingDir = instToUpgrade.getFtpClient().ftp
                            .printWorkingDirectory();
                            fileSum = instToUpgrade.getTelnetClient().sendCommand(
                            "/usr/bin/md5sum " + workingDir + "/"
                            + procStepsArg.get(i));

                            md5After = fileSum.substring(0, 32);
                            tmpPath = instToUpgrade.getBinariesDirectory();
                            md5sum = utilities.md5Sum(tmpPath, procStepsArg.get(i));
                            md5Comp = utilities.compareMd5(md5sum, md5After);

                            retryCounter++;
                            execSuccess = md5Comp;
                        }
                    }
                } else if (procStepsComm.get(i).equals(
                        StepperCommand.FTP_DELETE.getCommand())) {
                    // The name alone, as fput and fget use it: in the FTP working directory.
                    execSuccess = instToUpgrade.getFtpClient().fileDelete(
                            "", procStepsArg.get(i));

                } else if (procStepsComm.get(i).equals(
                        StepperCommand.FTP_CHANGE_DIRECTORY.getCommand())) {
                    execSuccess = instToUpgrade.getFtpClient()
                    .changeWorkingDirectory(procStepsArg.get(i));

                } else if (procStepsComm.get(i).equals(
                        StepperCommand.FTP_GET.getCommand())) {
                    instToUpgrade.getFtpClient().ftp.setFileType(FTP.BINARY_FILE_TYPE);
                    execSuccess = instToUpgrade.getFtpClient().fileGet(
                            instToUpgrade.getBinariesDirectory(),
                            procStepsArg.get(i));

                } else if (procStepsComm.get(i).equals(
                        StepperCommand.TELNET_COMMAND.getCommand())) {
                    // Steps that never assign execSuccess always count as done, because it is true
                    // on entry to every step: a failure either returns or resets it to true.
                    instToUpgrade.getTelnetClient()
                    .sendCommand(procStepsArg.get(i));

                } else if (procStepsComm.get(i).equals(
                        StepperCommand.REBOOT_SIMPLE.getCommand())) {
                    thisLogger
                    .info("Requesting instrument reboot, pausing Engine operations");
                    // Sets isPaused, so the pause loop at the top of the next pass holds the
                    // stepper until resume() is called. This step counts as done first.
                    this.pause();

                    notifyObservers(new Message(
                            MessageType.REQUEST_INSTRUMENT_REBOOT_SIMPLE,
                            instToUpgrade.getSimpleRebootMessage()));

                    Thread.yield();

                } else if (procStepsComm.get(i).equals(
                        StepperCommand.REBOOT_ADDRESSED.getCommand())) {
                    thisLogger
                    .info("Requesting instrument reboot with address confirmation, pausing Engine operations");
                    this.pause();

                    notifyObservers(new Message(
                            MessageType.REQUEST_INSTRUMENT_REBOOT_ADDRESS,
                            instToUpgrade.getAddressedRebootMessage()));

                    Thread.yield();

                } else if (procStepsComm.get(i).equals(
                        StepperCommand.RESTORE_CALIBRATION.getCommand())) {
                    instToUpgrade.restoreConstants();

                } else if (procStepsComm.get(i).equals(
                        StepperCommand.WIZARD_COMMAND.getCommand())) {
                    execSuccess = instToUpgrade.getSockClient().sendCommand(
                            procStepsArg.get(i));

                } else if (procStepsComm.get(i).equals(
                        StepperCommand.PROGRESS_STEP.getCommand())) {
                    // No space is inserted between the label and the argument.
                    instToUpgrade.displayMessage("Update Step"
                            + procStepsArg.get(i));
                    notifyObservers(new Message(MessageType.STARTING_STEP,
                            procStepsArg.get(i)));

                } else if (procStepsComm.get(i).equals(
                        StepperCommand.DISPLAY_MESSAGE.getCommand())) {
                    instToUpgrade.displayMessage(procStepsArg.get(i));

                } else if (procStepsComm.get(i).equals(
                        StepperCommand.NO_OPERATION.getCommand())) {
                    // Do Nothing.

                } else if (procStepsComm.get(i).equals(
                        StepperCommand.LATEST_REVISION.getCommand())) {
                    notifyObservers(new Message(MessageType.AT_LATEST_REVISION,
                            null));

                } else if (procStepsComm.get(i).equals(
                        StepperCommand.UNRECOGNIZED_REVISION.getCommand())) {
                    notifyObservers(new Message(
                            MessageType.UNRECOGNIZED_REVISION, null));

                } else if (procStepsComm.get(i).equals(
                        StepperCommand.INSTRUMENT_WARM_RESTART.getCommand())) {
                    execSuccess = instToUpgrade.restart();

                } else {
                    thisLogger.warn("Unrecognized command step: "
                            + stepCommand );

                }

                // Iterate through the stepper steps and fail appropriately

                if (execSuccess) {
                    // Command step was executed successfully, so move onto the
                    // next step
                    i++;

                    // Each completed step adds one to the progress count started in
                    // performUpgrade.
                    currentUpgradeStep++;

                    notifyObservers(new Message(
                            MessageType.PROGRESS_BAR,
                            Integer.toString(currentUpgradeStep * 100
                                    / numUpgradeSteps)));
                    Thread.yield();

                    // After a successful operation we reset the number of
                    // failures
                    numStepperFailures = 0;

                } else if (++numStepperFailures < MAX_STEPPER_FAILURES) {
                    // Failure occurred, but maximum number of failures has
                    // not been reached. Therefore log the warning, close and
                    // open the connections again
                    thisLogger.warn("Step failure #"
                            + numStepperFailures);

                    // The same step is retried after reconnecting. With MAX_STEPPER_FAILURES at 3,
                    // the first and second consecutive failures retry and the third ends the
                    // update.
                    execSuccess = true;

                    // Close connections
                    instToUpgrade.disconnect();

                    // Reestablish connections
                    instToUpgrade.connect();

                } else {
                    // We have reached the maximum number on Step failures
                    // so fail appropriately
                    thisLogger
                    .error("Stepper reached max failures - terminating update");
                    // The message depends on the failing command: CONNECT reports
                    // UNABLE_TO_INITIALIZE, the listed transfer and command steps report
                    // UPGRADE_PROCESS_FAILED, and any other command returns false without
                    // notifying.
                    if (procStepsComm.get(i).equals(
                            StepperCommand.CONNECT.getCommand())) {

                        notifyObservers(new Message(
                                MessageType.UNABLE_TO_INITIALIZE, null));
                        return false;
                    } else if (procStepsComm.get(i).equals(
                            StepperCommand.FTP_PUT.getCommand())) {

                        notifyObservers(new Message(
                                MessageType.UPGRADE_PROCESS_FAILED, null));
                        return false;
                    } else if (procStepsComm.get(i).equals(
                            StepperCommand.FTP_DELETE.getCommand())) {

                        notifyObservers(new Message(
                                MessageType.UPGRADE_PROCESS_FAILED, null));
                        return false;
                    } else if (procStepsComm.get(i).equals(
                            StepperCommand.FTP_CHANGE_DIRECTORY.getCommand())) {

                        notifyObservers(new Message(
                                MessageType.UPGRADE_PROCESS_FAILED, null));
                        return false;
                    } else if (procStepsComm.get(i).equals(
                            StepperCommand.FTP_GET.getCommand())) {

                        notifyObservers(new Message(
                                MessageType.UPGRADE_PROCESS_FAILED, null));
                        return false;
                    } else if (procStepsComm.get(i).equals(
                            StepperCommand.TELNET_COMMAND.getCommand())) {

                        notifyObservers(new Message(
                                MessageType.UPGRADE_PROCESS_FAILED, null));
                        return false;
                    } else if (procStepsComm.get(i).equals(
                            StepperCommand.RESTORE_CALIBRATION.getCommand())) {

                        notifyObservers(new Message(
                                MessageType.UPGRADE_PROCESS_FAILED, null));
                        return false;
                    } else if (procStepsComm.get(i).equals(
                            StepperCommand.WIZARD_COMMAND.getCommand())) {
                        // Falls through to the shared return false below.
                        notifyObservers(new Message(
                                MessageType.UPGRADE_PROCESS_FAILED, null));
                    }

                    return false;
                }
        }
        return true;
        } catch (Exception e) {
            // Any exception ends the stepper as a failed update.
            thisLogger.error("Error processing step array", e);
            notifyObservers(new Message(MessageType.UPGRADE_PROCESS_FAILED, null));
            return false;
        }
    }




    /**
     * Initializes the instrument and performs assessments included with the
     * instrument's initialization implementation method
     * 
     * @return Boolean indicating success of upgradeable initialization
     */
    private boolean initInstrument() {

        // Run connection attempts in a loop, waiting between attempts in
        // case the instrument is still rebooting.
        boolean initOK = false;

        // Makes up to three init attempts with a three-second wait after each failure, including
        // the last, so a failed initialization takes at least nine seconds.
        thisLogger.debug("Attempting to initialize instrument");
        for (int i = 0; i < INIT_RETRIES; i++) {
            thisLogger
            .debug("Initialization attempt #"
                    + (i + 1));

            initOK = instToUpgrade.init();
            if (initOK) {
                // init succeeded, break out of loop
                break;
            } else {
                try {
                    // Give some CPU cycles to other processes
                    Thread.yield();
                    // An interruption is swallowed, and the next attempt follows immediately.
                    Thread.sleep(INIT_RETRY_DELAY); // Wait
                } catch (InterruptedException e) {
                    // This shouldn't occur with a sleep of only three seconds
                    // or so
                }
            }
        }

        thisLogger.debug("Results of connection: " + initOK);
        return initOK;
    }

    /**
     * Pauses stepper operation
     */
    public void pause() {
        // Takes effect only at the engine's next pause check; the operation already running
        // finishes first.
        notifyObservers(new Message(MessageType.ENGINE_STATE_PAUSED,
                null));

        isPaused = true;
    }


    /**
     * Resumes stepper operation
     */
    public void resume() {
        // Clearing the flag releases whichever pause loop in performUpgrade or Stepper is waiting.
        notifyObservers(new Message(MessageType.ENGINE_STATE_STARTED,
                null));

        isPaused = false;
    }

    
    @Override
    public void update(final Message message) {
        // Relays messages from the instrument, which registers this engine in setInstToUpgrade, on
        // to the engine's own observers.
        notifyObservers(message);
    }

    public static Engine getInstance () {
        return engine;
    }


    public AbstractInstrument getInstToUpgrade() {
        return instToUpgrade;
    }


    public static void setInstToUpgrade(
            final AbstractInstrument instrumentToUpgrade) {
        // Only the first call takes effect; later calls leave the original instrument in place.
        if (Engine.instToUpgrade == null) {
            Engine.instToUpgrade = instrumentToUpgrade;
            Engine.instToUpgrade.registerObserver(engine);
        }
    }

    public boolean isPaused() {
        return isPaused;
    }


    public boolean isUpgrading() {
        return isUpgrading;
    }
}
