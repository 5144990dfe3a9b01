package com.syrirel.dmm.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The instrument is connected only when its logins are taken. A refused FTP password, or a
 * telnet password answered with a new login prompt, fails the connection.
 */
public class RefusedLoginTest {

    @Test(timeout = 120000)
    public void aRefusedLoginFailsTheConnection() throws Exception {
        StandInRun run = new StandInRun("ftp.password", "another");
        assertFalse(run.instrument.connect());

        run.restartStandIn("telnet.password", "another");
        assertFalse(run.instrument.connect());

        run.restartStandIn();
        assertTrue(run.instrument.connect());
    }
}
