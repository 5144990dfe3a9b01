/*
 * Runs a procedure of three reboot steps, each followed by a tcomm echo that shows whether the
 * engine went past it. After each prompting reboot the test waits, checks that the engine is
 * paused and that the next echo was not sent, then resumes it as the user's Continue would.
 */
package com.syrirel.dmm.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrirel.dmm.enumeration.MessageType;

import java.util.List;

import org.junit.Test;

/**
 * The reboot steps: reboot_simple and reboot_address hold the engine until the user's
 * Continue resumes it; warm_restart reboots the instrument over telnet and reconnects.
 */
public class RebootTest {

    @Test
    public void rebootStepsPauseOrRestartAndTheRunGoesOn() throws Exception {
        StandInRun run = new StandInRun();
        run.writeProcedure("proc_update",
                "reboot_simple,none",
                "tcomm,echo after reboot_simple",
                "reboot_address,none",
                "tcomm,echo after reboot_address",
                "warm_restart,none",
                "tcomm,echo after warm_restart",
                "end,none");
        run.start();

        assertEquals("Cycle instrument power, wait for powerup to complete.",
                run.await(MessageType.REQUEST_INSTRUMENT_REBOOT_SIMPLE).getMessage());
        // The two-second wait gives a run that did not stop time to send its next echo, so the
        // absence check below has meaning.
        Thread.sleep(2000);
        assertTrue(run.engine.isPaused());
        assertFalse(run.standIn.getReceived().contains("telnet echo after reboot_simple"));
        run.engine.resume();

        assertEquals("Cycle instrument power, wait for powerup to complete, then verify/set IP address.",
                run.await(MessageType.REQUEST_INSTRUMENT_REBOOT_ADDRESS).getMessage());
        Thread.sleep(2000);
        assertTrue(run.engine.isPaused());
        assertFalse(run.standIn.getReceived().contains("telnet echo after reboot_address"));
        run.engine.resume();

        run.await(MessageType.UPGRADE_PROCESS_COMPLETED, MessageType.UPGRADE_PROCESS_FAILED);
        assertEquals(0, run.texts(MessageType.UPGRADE_PROCESS_FAILED).size());
        List<String> received = run.standIn.getReceived();
        // warm_restart must send /bin/reboot after the reboot_address echo and log in again after
        // it, and its own echo must come only after the reboot.
        int reboot = received.indexOf("telnet /bin/reboot");
        assertTrue(reboot > received.indexOf("telnet echo after reboot_address"));
        assertTrue(received.subList(reboot, received.size()).contains("telnet login root"));
        assertTrue(received.indexOf("telnet echo after warm_restart") > reboot);
    }
}
