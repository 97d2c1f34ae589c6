/*
 * Tests spanel by running each service directory's start and stop scripts one level up, building
 * the panel, and driving its buttons while checking button icons, the connStatus label and the pid
 * files the scripts leave. Private fields are read by reflection through field, and press fires a
 * raw mouse press that the tests expect to set the Starting or Stopping text before click runs the
 * action. A confirm dialog the action opens is answered by the thread that answer starts, so
 * answer must come before click, which blocks until the dialog closes. tearDown disposes the panel
 * and stops any service whose pid file remains, so no test leaves a service running for the next.
 */
package obnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Test;

/**
 * Drives spanel from stubs/Control Panel against the stand-in services beside it.
 */
public class SpanelTest {

    static {
        // MouseEvent's class setup takes the toolkit lock: done here, before any window, it
        // cannot wait on the toolkit thread that handles the panel's events.
        MouseEvent.getMouseModifiersText(0);
    }

    /**
     * Set by each test so tearDown can dispose it; stays null if a test fails before building it.
     */
    spanel panel;
    /**
     * Volatile because the answering thread writes it and the test thread reads it after click
     * returns.
     */
    volatile String asked;

    @After
    public void tearDown() throws Exception {
        if (panel != null) {
            panel.dispose();
        }
        // Services started by a script or by the panel are stopped here, judged by their pid file.
        for (String service : spanel.serviceDirectories) {
            if (pid(service).exists()) {
                run(service, "stop");
            }
        }
    }

    @Test
    public void startShowsRunningServiceAndStoppedOthers() throws Exception {
        // Started before the panel is built, so the constructor's own check must already see it
        // running.
        run(spanel.OPCConnectorServiceName, "start");
        panel = new spanel();
        assertTrue(panel.svcOPCconnector);
        assertFalse(panel.svcOpenDA || panel.svcAlarm || panel.svcDataLog || panel.svcScript);
        ImageIcon icon = (ImageIcon) ((JButton) field("btnOPCConnector")).getIcon();
        assertEquals("Images/Services/opc_C.png", icon.getDescription());
        assertEquals(160, icon.getIconWidth());
    }

    @Test
    public void eachButtonStartsAndStopsItsService() throws Exception {
        // Each row holds the field name, the name used in messages, the service directory, the
        // icon expected when running and the icon expected when stopped; the Alarm and Log rows
        // use the "(1)" image for running, the others for stopped.
        String[][] rows = {
            {"btnOPCConnector", "OPC Connector", spanel.OPCConnectorServiceName, "opc_C.png", "opc_C (1).png"},
            {"btnOpenDA", "OpenDA", spanel.OpenDAServiceName, "Data_acess.png", "Data_acess (1).png"},
            {"btnAlarm", "Alarm Generator", spanel.AlarmGenServiceName, "Alram_G (1).png", "Alram_G.png"},
            {"btnLog", "Data Logger", spanel.DataLogServiceName, "data_log (1).png", "data_log.png"},
            {"btnScript", "Script", spanel.ScriptServiceName, "Script.png", "Script (1).png"}};
        panel = new spanel();
        for (String[] row : rows) {
            JButton button = (JButton) field(row[0]);
            // A press with no release fires only press listeners, so the status text is checked
            // before the action runs.
            press(button);
            assertEquals("Starting " + row[1] + " Service...", status());
            click(button);
            assertEquals(row[1] + " Service Started...", status());
            // The service may come up after the script returns, so the pid file is polled rather
            // than checked once.
            awaitPid(row[2], true);
            click((JButton) field("btnRefresh"));
            assertEquals("Images/Services/" + row[3], ((ImageIcon) button.getIcon()).getDescription());

            press(button);
            assertEquals("Stopping " + row[1] + " Service...", status());
            // Queued before click, since click waits on the event thread until the modal dialog is
            // answered.
            answer(JOptionPane.YES_OPTION);
            click(button);
            assertEquals("Are you sure you want to close the " + row[1] + " service.", asked);
            assertEquals(row[1] + " Service Stopped...", status());
            awaitPid(row[2], false);
            click((JButton) field("btnRefresh"));
            assertEquals("Images/Services/" + row[4], ((ImageIcon) button.getIcon()).getDescription());
        }
    }

    @Test
    public void noOrClosingTheDialogKeepsServiceRunning() throws Exception {
        run(spanel.ScriptServiceName, "start");
        panel = new spanel();
        JButton button = (JButton) field("btnScript");
        // Both passes share one panel, so the second also shows the first left the service and
        // status untouched.
        for (int option : new int[] {JOptionPane.NO_OPTION, JOptionPane.CLOSED_OPTION}) {
            press(button);
            answer(option);
            click(button);
            assertEquals("", status());
            // Gives a wrongly issued stop time to remove the pid file before the check.
            Thread.sleep(500);
            assertTrue(pid(spanel.ScriptServiceName).exists());
            assertTrue(panel.svcScript);
        }
    }

    @Test
    public void stoppingConnectorStopsOpenDAFirst() throws Exception {
        run(spanel.OPCConnectorServiceName, "start");
        run(spanel.OpenDAServiceName, "start");
        panel = new spanel();
        // Only one answer is queued, so one confirm dialog must bring down OpenDA as well, though
        // its button is never clicked.
        answer(JOptionPane.YES_OPTION);
        click((JButton) field("btnOPCConnector"));
        awaitPid(spanel.OpenDAServiceName, false);
        awaitPid(spanel.OPCConnectorServiceName, false);
    }

    @Test
    public void refreshShowsChangesMadeOutsideThePanel() throws Exception {
        panel = new spanel();
        JButton button = (JButton) field("btnAlarm");
        // Started after construction, so the panel can only learn of it through Refresh.
        run(spanel.AlarmGenServiceName, "start");
        click((JButton) field("btnRefresh"));
        assertTrue(panel.svcAlarm);
        assertEquals("Images/Services/Alram_G (1).png", ((ImageIcon) button.getIcon()).getDescription());
        run(spanel.AlarmGenServiceName, "stop");
        click((JButton) field("btnRefresh"));
        assertFalse(panel.svcAlarm);
        assertEquals("Images/Services/Alram_G.png", ((ImageIcon) button.getIcon()).getDescription());
    }

    static File pid(String service) {
        // For a service directory X this is ../X/pid on Unix; whether the file exists is how the
        // tests tell if the service runs.
        return new File(".." + File.separator + service + File.separator + "pid");
    }

    static void run(String service, String script) throws Exception {
        new ProcessBuilder(".." + File.separator + service + File.separator + script).start().waitFor();
    }

    static void awaitPid(String service, boolean exists) throws InterruptedException {
        // Polls up to 100 times at 100 ms, about ten seconds, then asserts so a timeout names the
        // service.
        for (int i = 0; i < 100 && pid(service).exists() != exists; i++) {
            Thread.sleep(100);
        }
        assertEquals(service + " pid", exists, pid(service).exists());
    }

    Object field(String name) throws Exception {
        // getDeclaredField finds only fields declared in spanel itself, not inherited ones.
        Field f = spanel.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(panel);
    }

    String status() throws Exception {
        return ((JLabel) field("connStatus")).getText();
    }

    /**
     * Clicks on the event thread, as a user's click does, so a confirm dialog the click opens
     * runs its modal loop there and the answer posted to that thread reaches it.
     */
    static void click(final JButton button) throws Exception {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    static void press(JButton button) {
        // Dispatched on the calling thread at point (1,1) with click count 1 and BUTTON1.
        button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1));
    }

    /**
     * Answers the next confirm dialog with option, or closes it for CLOSED_OPTION, and keeps the
     * question it asked.
     */
    void answer(final int option) {
        // Cleared so a question from an earlier dialog cannot satisfy a later assertion.
        asked = null;
        Thread t = new Thread() {
            public void run() {
                // Searches up to 200 times at 50 ms; if no dialog shows, the thread just ends and
                // asked stays null.
                for (int i = 0; i < 200; i++) {
                    for (final Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing()) {
                            // Expects the JOptionPane as the dialog's first content component, as
                            // in dialogs JOptionPane builds.
                            final JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                            asked = String.valueOf(pane.getMessage());
                            // Posted to the event thread, where the dialog's modal loop runs and
                            // Swing components must be touched.
                            EventQueue.invokeLater(new Runnable() {
                                public void run() {
                                    if (option == JOptionPane.CLOSED_OPTION) {
                                        // Imitates the close box, which makes the pane report
                                        // CLOSED_OPTION.
                                        w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
                                    }
                                    else {
                                        // Setting the pane's value closes the dialog with that
                                        // value as its answer.
                                        pane.setValue(option);
                                    }
                                }
                            });
                            // Stops at the first showing dialog, so each call answers one dialog.
                            return;
                        }
                    }
                    try {
                        Thread.sleep(50);
                    }
                    catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        // Daemon so a thread still searching cannot keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }
}
