package com.syrirel.dmm.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrirel.dmm.enumeration.MessageType;

import org.junit.Test;

/**
 * The versions file sends an instrument at the latest revision, and one at a revision the
 * program cannot update, to the procedures that report it.
 */
public class RevisionTest {

    @Test
    public void versionFieldsChooseTheRevisionReports() throws Exception {
        StandInRun run = new StandInRun("version",
                "BOOT 01/14/08-10:22, IG 01/14/08-10:22, PS 08/20/07-20:19, FP 06/11/07-14:02, KRNL Oct 25 2007");
        run.start();
        run.await(MessageType.UPGRADE_PROCESS_COMPLETED);
        assertTrue(run.texts(null).contains("AT_LATEST_REVISION:null"));
        assertEquals(0, run.texts(MessageType.UNRECOGNIZED_REVISION).size());

        run.restartStandIn("version",
                "BOOT 12/01/05-09:00, IG 12/01/05-09:00, PS 09/26/06-15:16, FP 12/01/05-09:00, KRNL Aug 23 2007");
        run.start();
        run.await(MessageType.UPGRADE_PROCESS_COMPLETED);
        assertTrue(run.texts(null).contains("UNRECOGNIZED_REVISION:null"));
        assertEquals(0, run.texts(MessageType.AT_LATEST_REVISION).size());
    }
}
