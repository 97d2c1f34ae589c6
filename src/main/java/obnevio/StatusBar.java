package obnevio;

/**
 * The panel that spanel adds at the bottom of its content pane.
 */
public class StatusBar extends javax.swing.JPanel {
}
