package com.syrirel.dmm.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.syrirel.dmm.enumeration.MessageType;

import java.io.File;
import java.util.Collections;

import org.junit.Test;

/**
 * A step that fails three times in a row ends the run, as does a run that throws; a failing
 * connect reports that the instrument could not be initialized.
 */
public class FailureTest {

    @Test
    public void aStepFailingThreeTimesEndsTheRun() throws Exception {
        // the shipped update procedure, without the user's image in bin/
        StandInRun run = new StandInRun();
        run.start();
        run.await(MessageType.UPGRADE_PROCESS_FAILED, MessageType.UPGRADE_PROCESS_COMPLETED);
        assertEquals(0, run.texts(MessageType.UPGRADE_PROCESS_COMPLETED).size());
        // the first login and one reconnection after each of the first two failures
        assertEquals(3, Collections.frequency(run.standIn.getReceived(), "telnet login root"));
        assertFalse(run.standIn.getReceived().contains("telnet flashcp /tmp/f884x_update.img /dev/mtd1"));

        // a run that throws, here for want of its procedure, fails and the engine takes the next
        new File(run.instrument.getProcedureDirectory(), "proc_update").delete();
        run.start();
        run.await(MessageType.UPGRADE_PROCESS_FAILED);
        assertFalse(run.engine.isUpgrading());
        // as does a step that throws
        run.writeProcedure("proc_update", "step,1", "pause,2s", "end,none");
        run.start();
        run.await(MessageType.UPGRADE_PROCESS_FAILED);

        run.writeProcedure("proc_update",
                "step,1",
                "pause,3000",
                "disconnect,none",
                "connect,none",
                "end,none");
        run.start();
        run.await(MessageType.STARTING_STEP);
        run.standIn.stop();
        run.await(MessageType.UNABLE_TO_INITIALIZE, MessageType.UPGRADE_PROCESS_COMPLETED);
        assertEquals(0, run.texts(MessageType.UPGRADE_PROCESS_COMPLETED).size());
    }
}
