package com.syrirel.dmm.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrirel.dmm.enumeration.MessageType;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The file steps of an update run: fput checked by MD5 over telnet, fdel and fget, each naming the
 * file in the FTP working directory, and each failing the run where the instrument refuses it.
 */
public class FtpStepsTest {

    private static StandInRun run;

    @BeforeClass
    public static void startStandIn() throws Exception {
        run = new StandInRun();
    }

    @Test
    public void filesArePutDeletedAndFetchedInTheWorkingDirectory() throws Exception {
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
        // the local files are closed once they are sent or fetched
        List<String> open = openFiles();
        assertFalse(open.contains(run.bin("zero.img").getCanonicalPath()));
        assertFalse(open.contains(run.bin("report.txt").getCanonicalPath()));
    }

    @Test
    public void aFileStepTheInstrumentRefusesFailsTheRun() throws Exception {
        for (String step : new String[] {"fcwd,/missing", "fdel,missing.img", "fget,missing.txt"}) {
            run.writeProcedure("proc_update", "fcwd,/tmp", step, "end,none");
            run.start();
            assertEquals(step, MessageType.UPGRADE_PROCESS_FAILED, run.await(MessageType.UPGRADE_PROCESS_COMPLETED, MessageType.UPGRADE_PROCESS_FAILED).getMessageType());
        }
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
    }

    /** The files this JVM holds open, as Linux lists them in /proc/self/fd */
    private static List<String> openFiles() throws IOException {
        List<String> open = new ArrayList<String>();
        try (DirectoryStream<Path> descriptors = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path descriptor : descriptors) {
                try {
                    open.add(Files.readSymbolicLink(descriptor).toString());
                } catch (IOException e) {
                    // closed while listed
                }
            }
        }
        return open;
    }
}
