package com.syrirel.dmm.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrirel.dmm.enumeration.MessageType;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The file steps of an update run: fput checked by MD5 over telnet, fdel and fget, each naming the
 * file in the FTP working directory.
 */
public class FtpStepsTest {

    @Test
    public void filesArePutDeletedAndFetchedInTheWorkingDirectory() throws Exception {
        StandInRun run = new StandInRun();
        // its MD5 is 0c2e530d1507b0463412a63ee6611702, with a leading zero
        StandInRun.write(run.bin("zero.img"), "firmware image 10\n");
        StandInRun.write(run.bin("spare.img"), "spare image\n");
        StandInRun.write(run.onInstrument("tmp/report.txt"), "instrument report\n");
        run.writeProcedure("proc_update",
                "fcwd,/tmp",
                "fput,zero.img",
                "fput,spare.img",
                "fdel,spare.img",
                "fget,report.txt",
                "end,none");
        run.start();

        assertEquals(MessageType.UPGRADE_PROCESS_COMPLETED, run.await(MessageType.UPGRADE_PROCESS_COMPLETED, MessageType.UPGRADE_PROCESS_FAILED).getMessageType());
        assertEquals("firmware image 10\n", read(run.onInstrument("tmp/zero.img")));
        assertTrue(run.standIn.getReceived().contains("telnet /usr/bin/md5sum /tmp/zero.img"));
        assertFalse(run.onInstrument("tmp/spare.img").exists());
        assertEquals("instrument report\n", read(run.bin("report.txt")));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
    }
}
