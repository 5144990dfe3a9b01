/*
 * Launches FirmwareUpgrade in a child JVM, headless, with the current classpath and a fresh
 * temporary working directory, and passes it an unknown option. It checks for exit status 1 and
 * for usage text that lists the -d and -l options. It also checks that log.txt was created in the
 * working directory, even on this failing run.
 */
package com.syrirel.dmm.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The command line. The program calls System.exit, so it runs in a child JVM.
 */
public class FirmwareUpgradeTest {

    @Test
    public void unknownOptionPrintsTheUsageAndExitsWithOne() throws Exception {
        File workDir = Files.createTempDirectory("cli").toFile();
        Process process = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.awt.headless=true",
                "-cp", System.getProperty("java.class.path"),
                FirmwareUpgrade.class.getName(), "--no-such-option")
                .directory(workDir).redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        InputStream in = process.getInputStream();
        byte[] buffer = new byte[4096];
        // Output is drained before waitFor, because a child blocked on a full pipe would never
        // exit; stderr is merged into the same stream.
        for (int read; (read = in.read(buffer)) != -1;) {
            output.write(buffer, 0, read);
        }
        assertEquals(1, process.waitFor());
        String usage = output.toString();
        assertTrue(usage, usage.contains("usage: FirmwareUpgrade [options]"));
        assertTrue(usage, usage.contains("-d,--procedure-directory <directory>"));
        assertTrue(usage, usage.contains("-l,--logging-level <loglevel>"));
        assertTrue(new File(workDir, "log.txt").exists());
    }
}
