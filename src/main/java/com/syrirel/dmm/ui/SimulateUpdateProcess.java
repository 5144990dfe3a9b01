/*
 * Provides a progress-step method, progStep, whose body does nothing.
 */
package com.syrirel.dmm.ui;

public class SimulateUpdateProcess {
    public void progStep() {
    }
}
