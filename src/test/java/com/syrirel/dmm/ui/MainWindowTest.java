/*
 * Starts the whole program once through FirmwareUpgrade.doMain, dismisses the opening caution
 * dialog and keeps the main frame, then drives the real Swing windows by component name. The
 * helpers read and set text on the event dispatch thread through invokeAndWait. They click through
 * invokeLater, so a modal dialog opened by a click does not block the test thread. All tests share
 * one program and one frame, so each closes the dialogs it opens. Windows that appear or close
 * asynchronously are polled for up to 30 seconds.
 */
package com.syrirel.dmm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrirel.dmm.common.Constants;
import com.syrirel.dmm.enumeration.MessageType;
import com.syrirel.dmm.factory.InstrumentFactory;
import com.syrirel.dmm.net.Engine;
import com.syrirel.dmm.net.FirmwareUpgrade;
import com.syrirel.dmm.net.Message;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The command line, the main window, the connection and the view's side of the reboots, in a
 * real window (run under Xvfb): the program started through FirmwareUpgrade, driven by its
 * buttons.
 */
public class MainWindowTest {

    private static JFrame frame;

    @BeforeClass
    public static void startProgram() throws Exception {
        // -d sets the procedure root and -l the logging level; the caution dialog appears first,
        // and the main frame is looked up only after its Continue is clicked.
        new FirmwareUpgrade().doMain(new String[] {"-d", "instruments", "-l", "INFO"});
        Window caution = showing("jGenericDialog1", "Fluke 884XA");
        assertTrue(text(caution, "genericMessage1").startsWith("CAUTION!"));
        click(caution, "genDialogCont");
        frame = (JFrame) showing("mainFrame", null);
    }

    @Test
    public void optionsSetTheProcedureRootAndEveryRunLogs() {
        // The directory option is stored with a file separator appended.
        assertEquals("instruments" + File.separator, InstrumentFactory.getInstance().getProcedureRootDirectory());
        assertTrue(new File("log.txt").exists());
    }

    @Test
    public void mainWindowShowsItsTextsAndTheAboutBox() throws Exception {
        assertEquals("884X Software Update", frame.getTitle());
        assertEquals("Start Update", text(frame, "startUpdate"));
        assertEquals("Exit", text(frame, "exitApp"));
        JMenuBar menuBar = frame.getJMenuBar();
        assertEquals("File", menuBar.getMenu(0).getText());
        assertEquals("Exit", menuBar.getMenu(0).getItem(0).getText());
        assertEquals("Help", menuBar.getMenu(1).getText());

        click(menuBar.getMenu(1).getItem(0));
        Window about = showing("aboutBox", "About: 884X Software Update");
        assertEquals("884X Software Update", text(about, "appTitleLabel"));
        assertEquals("Version " + Constants.appVersion, text(about, "versionLabel"));
        click(about, "closeButton");
        // Clicking is asynchronous, so the test waits until the box stops showing, leaving no
        // stray window for the next test.
        waitFor(about, false);
    }

    @Test
    public void startUpdateAsksForTheAddressAndRetriesAFailedConnection() throws Exception {
        click(frame, "startUpdate");
        Window netSettings = showing("Net Settings", "Net Settings");
        assertEquals("3490", text(netSettings, "jFormattedTextField4"));

        // a port that is not a number changes nothing
        setText(netSettings, "jFormattedTextField3", "127.0.0.1");
        // A port that cannot be parsed must leave the dialog open and Start Update enabled; the
        // one-second sleep gives an asynchronous handler time to act.
        setText(netSettings, "jFormattedTextField4", "port");
        click(netSettings, "updateIP");
        Thread.sleep(1000);
        assertTrue(netSettings.isShowing());
        assertTrue(find(frame, "startUpdate").isEnabled());
        click(netSettings, "closeIPSet");
        waitFor(netSettings, false);

        // nothing listens on 127.0.0.1: the reconnection dialog, whose Continue uses its own fields
        click(frame, "startUpdate");
        netSettings = showing("Net Settings", "Net Settings");
        setText(netSettings, "jFormattedTextField4", "3490");
        click(netSettings, "updateIP");
        // With nothing listening the connection fails and the reconnection dialog opens, while the
        // address display already shows the address entered.
        Window retry = showing("resetIPAddress", "Reconnection Required");
        assertTrue(text(retry, "rsetIPTextArea").startsWith("Unable to connect to the instrument."));
        assertEquals("127.0.0.1", text(frame, "addressDisplay"));
        setText(retry, "resetIPTextField", "127.0.0.2");
        setText(retry, "resetPort", "3491");
        click(retry, "resetIPContinue");
        // The display changes asynchronously after Continue, so it is polled for up to 30 seconds;
        // afterwards the reconnection dialog must be showing, because that retry does not connect
        // either.
        for (int waited = 0; waited < 30000 && !"127.0.0.2".equals(text(frame, "addressDisplay")); waited += 100) {
            Thread.sleep(100);
        }
        showing("resetIPAddress", "Reconnection Required");
        assertEquals("127.0.0.2", text(frame, "addressDisplay"));
        assertEquals("3491", text(frame, "portDisplay"));
        dispose(retry);
    }

    @Test
    public void addressedRebootShowsTheResetAddressDialog() throws Exception {
        final String prompt = "Cycle instrument power, wait for powerup to complete, then verify/set IP address.";
        // the engine notifies from its own thread, which the modal dialog holds
        new Thread() {
            @Override
            public void run() {
                Engine.getInstance().notifyObservers(new Message(MessageType.REQUEST_INSTRUMENT_REBOOT_ADDRESS, prompt));
            }
        }.start();
        Window reset = showing("resetIPAddress", "Reset the 884X IP Address");
        assertEquals(prompt, text(reset, "rsetIPTextArea"));
        assertEquals("Continue", text(reset, "resetIPContinue"));
        dispose(reset);
    }

    /** Waits up to 30 seconds for the window of this name to show with this title */
    private static Window showing(final String name, final String title) throws Exception {
        // Each 100 ms poll lists the windows on the event thread; a frame matches by name alone, a
        // Dialog must also match the title, so a null title is usable only when a frame is sought.
        for (int waited = 0; waited < 30000; waited += 100) {
            Window window = onEdt(new Callable<Window>() {
                public Window call() {
                    for (Window window : Window.getWindows()) {
                        if (name.equals(window.getName()) && window.isShowing()
                                && (!(window instanceof Dialog) || title.equals(((Dialog) window).getTitle()))) {
                            return window;
                        }
                    }
                    return null;
                }
            });
            if (window != null) {
                return window;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no window " + name + " titled " + title);
    }

    private static void waitFor(Window window, boolean showing) throws InterruptedException {
        // Returns as soon as the window reaches the wanted state, otherwise after 30 seconds, and
        // then asserts that state.
        for (int waited = 0; waited < 30000 && window.isShowing() != showing; waited += 100) {
            Thread.sleep(100);
        }
        assertEquals(showing, window.isShowing());
    }

    /**
     * Depth-first search through nested containers by component name, returning the first match or
     * null.
     */
    private static Component find(Container container, String name) {
        for (Component component : container.getComponents()) {
            if (name.equals(component.getName())) {
                return component;
            }
            if (component instanceof Container) {
                Component found = find((Container) component, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(final Container container, final String name) throws Exception {
        return onEdt(new Callable<String>() {
            public String call() {
                Component component = find(container, name);
                if (component instanceof JLabel) {
                    return ((JLabel) component).getText();
                }
                if (component instanceof AbstractButton) {
                    return ((AbstractButton) component).getText();
                }
                // Any other component, or a missing one, ends in an exception from the cast or
                // from getText.
                return ((JTextComponent) component).getText();
            }
        });
    }

    private static void setText(final Container container, final String name, final String text) throws Exception {
        onEdt(new Callable<Void>() {
            public Void call() {
                ((JTextComponent) find(container, name)).setText(text);
                return null;
            }
        });
    }

    /** Clicks later on the event thread, since a click may open a modal dialog */
    private static void click(Container container, String name) {
        click((AbstractButton) find(container, name));
    }

    private static void click(final AbstractButton button) {
        // A missing button fails here on the test thread; on the event thread an exception would
        // not fail the test.
        assertFalse(button == null);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    private static void dispose(final Window window) throws Exception {
        onEdt(new Callable<Void>() {
            public Void call() {
                window.dispose();
                return null;
            }
        });
        waitFor(window, false);
    }

    /**
     * invokeAndWait runs the task and waits for it; task.get then returns its result or rethrows
     * what call threw, wrapped in an ExecutionException.
     */
    private static <T> T onEdt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }
}
