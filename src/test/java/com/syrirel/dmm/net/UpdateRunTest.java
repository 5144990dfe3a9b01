/*
 * Runs the shipped update once in @BeforeClass with a 200000-byte image from a seeded Random, and
 * its tests read the results from the shared StandInRun. Name ordering puts the upload and
 * calibration checks before updatingASecondInstrumentRestoresItsOwnCalibration. That test restarts
 * the instrument and runs again, replacing the storage and messages the others read.
 */
package com.syrirel.dmm.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrirel.dmm.enumeration.MessageType;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The shipped update procedure, chosen from the versions file for the stand-in's
 * version fields, run by the engine with an image of the user's in bin/. The second instrument's
 * run, in the same session, comes last by its name.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UpdateRunTest {

    private static StandInRun run;
    private static byte[] image = new byte[200000];

    @BeforeClass
    public static void runUpdate() throws Exception {
        run = new StandInRun();
        // Seed 7 gives the same bytes on every run, so the byte-for-byte comparison of the
        // uploaded file is repeatable.
        new Random(7).nextBytes(image);
        Files.write(run.bin("f884x_update.img").toPath(), image);
        run.start();
        // Setup returns on any of the three outcomes, a failed connection included; the first test
        // then requires completion.
        run.await(MessageType.UPGRADE_PROCESS_COMPLETED, MessageType.UPGRADE_PROCESS_FAILED, MessageType.UNABLE_TO_INITIALIZE);
    }

    @Test
    public void updateUploadsTheImageAndCompletes() throws Exception {
        assertEquals(MessageType.UPGRADE_PROCESS_COMPLETED, run.await(MessageType.UPGRADE_PROCESS_COMPLETED, MessageType.UPGRADE_PROCESS_FAILED).getMessageType());
        assertArrayEquals(image, Files.readAllBytes(run.onInstrument("tmp/f884x_update.img").toPath()));
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), run.texts(MessageType.STARTING_STEP));
        List<String> progress = run.texts(MessageType.PROGRESS_BAR);
        // Only the last PROGRESS_BAR text is checked: the upload must end at 100.
        assertEquals("100", progress.get(progress.size() - 1));
        assertTrue(run.standIn.getReceived().contains("telnet flashcp /tmp/f884x_update.img /dev/mtd1"));
        assertTrue(run.standIn.getReceived().contains("socket disp:text \"Update Done\""));
    }

    @Test
    public void calibrationIsRenamedDerivedAndWrittenBack() throws Exception {
        Map<String, String> constants = run.standIn.getConstants();
        double df = 2.5e-6;
        assertEquals(df, value(constants, "DC100MV_DF60"), 0);
        assertEquals(df, value(constants, "DC100MV_DF50"), 0);
        // The DF50 and DF60 constants must both equal df, and their 1PLC counterparts one tenth of
        // it, compared with a tolerance because a division is involved.
        assertEquals(df / 10, value(constants, "DC100MV_DF50_1PLC"), 1e-20);
        assertEquals(df / 10, value(constants, "DC100MV_DF60_1PLC"), 1e-20);
        assertEquals(1.2e-3, value(constants, "AC400MA_LF"), 0);
        assertEquals(-3e-6, value(constants, "DC400MA_Z"), 1e-18);
        // Derived constants are checked against products and quotients of factors near one, minus
        // one, within 1e-15 for floating-point rounding.
        assertEquals(1.001 * 1.002 / 1.0005 - 1, value(constants, "DC400MA_G"), 1e-15);
        assertEquals(0.999 * 1.0004 / 1.0002 - 1, value(constants, "DC400MA_N"), 1e-15);
        assertEquals(1.0015 * 0.9998 / (1.0003 * 1.010515) - 1, value(constants, "AC400MA_GS"), 1e-15);
        assertEquals(1.0011 * 0.9999 / (1.00025 * 1.010515) - 1, value(constants, "AC400MA_GF"), 1e-15);
        for (String zero : new String[] {"DC10V_REF_Z", "DC1V_REF_Z", "DC100MV_REF_Z", "DC1V_REF_R_Z", "DC100MV_REF_R_Z", "AC400MA_OS", "AC400MA_OF"}) {
            assertEquals(zero, 0.0, value(constants, zero), 0);
        }
        assertEquals(-1.5e-4, value(constants, "DC10V_G"), 0);
        // the warning asks before the first step, the reminder follows the run
        List<String> all = run.texts(null);
        // Order is checked within the one recorded message list: the confirmation must precede
        // step 1, and the displayed warning must follow step 5.
        assertTrue(all.indexOf("STARTING_STEP:1") > indexOf(all, MessageType.UPGRADE_PROCESS_CONFIRMATION));
        assertTrue(indexOf(all, MessageType.DISPLAY_WARN_MESSAGE) > all.indexOf("STARTING_STEP:5"));
    }

    @Test
    public void updatingASecondInstrumentRestoresItsOwnCalibration() throws Exception {
        // The new instrument has another serial number and its own DC1V_G and DC100MA_G values;
        // the run must query them with cccos? and keep them, and must derive DC400MA_G from this
        // instrument's factors.
        run.restartStandIn("sernum", "1111111", "cal.DC1V_G", "9.00000000E-03", "cal.DC100MA_G", "7.00000000E-03");
        run.start();
        assertEquals(MessageType.UPGRADE_PROCESS_COMPLETED, run.await(MessageType.UPGRADE_PROCESS_COMPLETED, MessageType.UPGRADE_PROCESS_FAILED).getMessageType());
        assertTrue(run.standIn.getReceived().contains("socket cccos?"));
        Map<String, String> constants = run.standIn.getConstants();
        assertEquals(9e-3, value(constants, "DC1V_G"), 0);
        assertEquals(7e-3, value(constants, "DC100MA_G"), 0);
        assertEquals(1.007 * 1.009 / 1.0005 - 1, value(constants, "DC400MA_G"), 1e-15);
    }

    private static double value(Map<String, String> constants, String name) {
        // Presence is asserted first, so a missing constant fails with its name rather than with a
        // NullPointerException from parseDouble.
        assertTrue(name + " is on the instrument", constants.containsKey(name));
        return Double.parseDouble(constants.get(name));
    }

    private static int indexOf(List<String> all, MessageType type) {
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).startsWith(type + ":")) {
                return i;
            }
        }
        return -1;
    }
}
