package com.syrirel.dmm.ui;

import java.awt.Window;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class Fluke884xUpgradeApp extends SingleFrameApplication {

    /**
     * At startup create and show the main frame of the application.
     */
    @Override protected void startup() {
        // The view is built with this application as its owner. show displays it as the main
        // frame.
        show(new Fluke884xUpgradeView(this));
    }

    /**
     * This method is to initialize the specified window by injecting resources.
     * No additional configuration is done here.
     */
    @Override protected void configureWindow(Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of Fluke884xUpgradeApp
     */
    public static Fluke884xUpgradeApp getApplication() {
        // This returns the one instance created by launch.
        return Application.getInstance(Fluke884xUpgradeApp.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        // launch creates the application and calls startup on the Swing event thread.
        launch(Fluke884xUpgradeApp.class, args);
    }
}
