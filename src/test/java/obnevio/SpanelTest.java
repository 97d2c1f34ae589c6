package obnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import org.junit.After;
import org.junit.Test;

/**
 * Drives spanel from stubs/Control Panel against the stand-in services beside it.
 */
public class SpanelTest {

    spanel panel;

    @After
    public void tearDown() throws Exception {
        if (panel != null) {
            panel.dispose();
        }
        for (String service : spanel.serviceDirectories) {
            if (pid(service).exists()) {
                run(service, "stop");
            }
        }
    }

    @Test
    public void startShowsRunningServiceAndStoppedOthers() throws Exception {
        run(spanel.OPCConnectorServiceName, "start");
        panel = new spanel();
        assertTrue(panel.svcOPCconnector);
        assertFalse(panel.svcOpenDA || panel.svcAlarm || panel.svcDataLog || panel.svcScript);
        ImageIcon icon = (ImageIcon) ((JButton) field("btnOPCConnector")).getIcon();
        assertEquals("Images/Services/opc_C.png", icon.getDescription());
        assertEquals(160, icon.getIconWidth());
    }

    static File pid(String service) {
        return new File(".." + File.separator + service + File.separator + "pid");
    }

    static void run(String service, String script) throws Exception {
        new ProcessBuilder(".." + File.separator + service + File.separator + script).start().waitFor();
    }

    Object field(String name) throws Exception {
        Field f = spanel.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(panel);
    }
}
