/*
 * Runs three update runs against an instrument whose version fields match no record of the shipped
 * versions file, and checks which kernel image is uploaded and flashed. The first run uses the old
 * memory map and an earlier kernel date. The second restarts the instrument with empty storage,
 * the new map and a later kernel date. The third first rewrites bin/f884x_versions so that a
 * record shares only its first field with the instrument, and expects the custom path again. Each
 * run must complete with steps 1 to 5.
 */
package com.syrirel.dmm.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrirel.dmm.enumeration.MessageType;

import java.util.Arrays;

import org.junit.Test;

/**
 * An instrument whose version fields match no record of the versions file runs the lines
 * of proc_custom that its memory map and kernel date select.
 */
public class CustomProcedureTest {

    /**
     * The two maps differ only in the sizes listed for mtd0 and mtd1; together with the kernel
     * date they decide which kernel image is sent.
     */
    private static final String OLD_MAP = "dev:    size   erasesize  name\nmtd0: 004e0000 00020000 \"kernel\"\nmtd1: 00b20000 00020000 \"rootfs\"";
    private static final String NEW_MAP = "dev:    size   erasesize  name\nmtd0: 00600000 00020000 \"kernel\"\nmtd1: 00a00000 00020000 \"rootfs\"";
    private static final String NEW_KERNEL_VERSION = "BOOT 03/03/07-11:11, IG 09/14/07-21:54, PS 08/20/07-20:19, FP 06/11/07-14:02, KRNL Oct 25 2007";

    @Test
    public void customProcedureFollowsTheMemoryMap() throws Exception {
        StandInRun run = new StandInRun("mtd", OLD_MAP,
                "version", "BOOT 03/03/07-11:11, IG 09/14/07-21:54, PS 08/20/07-20:19, FP 06/11/07-14:02, KRNL Aug 23 2007");
        // All three images are placed in bin/, so the choice shows in which one reaches tmp/ on
        // the instrument, not in which one exists.
        for (String image : new String[] {"f884x_rootfs.img", "f884x_kernel_old.img", "f884x_kernel_new.img"}) {
            StandInRun.write(run.bin(image), image + "\n");
        }
        run.start();
        assertCompleted(run);
        assertTrue(run.onInstrument("tmp/f884x_rootfs.img").exists());
        assertTrue(run.onInstrument("tmp/f884x_kernel_old.img").exists());
        assertFalse(run.onInstrument("tmp/f884x_kernel_new.img").exists());
        assertTrue(run.standIn.getReceived().contains("telnet flashcp /tmp/f884x_kernel_old.img /dev/mtd0"));
        assertTrue(run.standIn.getReceived().contains("telnet flashcp /tmp/f884x_rootfs.img /dev/mtd1"));

        // restartStandIn starts with empty storage and start clears the messages, so everything
        // checked below can only come from this second run.
        run.restartStandIn("mtd", NEW_MAP, "version", NEW_KERNEL_VERSION);
        run.start();
        assertCompleted(run);
        assertTrue(run.onInstrument("tmp/f884x_rootfs.img").exists());
        assertTrue(run.onInstrument("tmp/f884x_kernel_new.img").exists());
        assertFalse(run.onInstrument("tmp/f884x_kernel_old.img").exists());
        assertTrue(run.standIn.getReceived().contains("telnet flashcp /tmp/f884x_kernel_new.img /dev/mtd0"));
        assertFalse(run.standIn.getReceived().contains("telnet flashcp /tmp/f884x_kernel_old.img /dev/mtd0"));

        // a record that matches on the first field alone is no match either
        StandInRun.write(run.bin("f884x_versions"), "03/03/07-11:11,Boot_Ver\n09/14/07-21:54,IG_Ver\n"
                + "08/20/07-20:19,PS_Ver\n06/11/07-14:02,FP_Ver\nAug 23 2007,Kernel_Ver\nProc_File,proc_update\n");
        run.restartStandIn("mtd", NEW_MAP, "version", NEW_KERNEL_VERSION);
        run.start();
        assertCompleted(run);
        assertTrue(run.standIn.getReceived().contains("telnet flashcp /tmp/f884x_kernel_new.img /dev/mtd0"));
    }

    /**
     * Completion alone is not enough: the STARTING_STEP texts must be exactly 1 to 5 in order, so
     * a run that skips or repeats a step fails.
     */
    private static void assertCompleted(StandInRun run) throws InterruptedException {
        assertEquals(MessageType.UPGRADE_PROCESS_COMPLETED, run.await(MessageType.UPGRADE_PROCESS_COMPLETED, MessageType.UPGRADE_PROCESS_FAILED).getMessageType());
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), run.texts(MessageType.STARTING_STEP));
    }
}
