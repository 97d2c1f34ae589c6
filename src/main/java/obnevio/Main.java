package obnevio;

public class Main {
    
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
    	// Builds and shows the control panel from its constructor; nothing else runs here, and
    	// closing the frame ends the process.
    	new spanel();
    }
    
}
