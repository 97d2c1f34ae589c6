/*
 * Shows a fixed-size control window for five background services and lets the user start or stop
 * each one with a click. Five boolean flags hold each service's last known running state.
 * initButtonsState fills them: on Linux it checks for a pid file in a sibling directory, and
 * elsewhere it scans the output of the Windows `sc query` command. Each button's click handler
 * reads its flag to choose between starting and stopping, asks for confirmation before a stop, and
 * sends the command. It then calls reInitButtonsState so the flags and button icons are rebuilt
 * from a fresh query.
 */
package obnevio;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Frame whose five svc flags are the only link between the status query and the click handlers;
 * every handler and the query run on the Swing event thread, so the flags need no locking.
 */
public class spanel extends javax.swing.JFrame{
    
/**
 * Order matters here: the components must exist before the icon and size calls, and
 * initButtonsState must come last because it replaces button icons and would fail on unset button
 * fields.
 */
public spanel(){
    initComponents();
    Container cp = this.getContentPane();
    StatusBar statusPanel = new StatusBar();
    cp.add(statusPanel, BorderLayout.SOUTH);
    // Loaded by file path, relative to the process working directory, not from the classpath like
    // the button icons in initComponents.
    Image imgFrame = new ImageIcon("Images/OpenControl.gif").getImage();
    this.setIconImage(imgFrame);
    // Overrides the size that pack() chose in initComponents; the window is not resizable, so this
    // 727 by 549 size is final.
    this.setSize(727, 549);
    this.setVisible(true);
    // A null argument centres the frame on the screen; the frame is already visible at this point.
    this.setLocationRelativeTo(null);
    initButtonsState();    
 }

    /**
     * All false until initButtonsState runs; true means the last query found that service, and
     * each handler reads its flag to decide between stop and start.
     */
    boolean svcOpenDA = false;
    boolean svcOPCconnector = false;
    boolean svcAlarm = false;
    boolean svcDataLog = false;
    boolean svcScript = false;
    /** This method is called from within the constructor to
     * initialize the form.
     */
    
    private void initComponents() {

        btnOPCConnector = new javax.swing.JButton();
        btnOpenDA = new javax.swing.JButton();
        btnAlarm = new javax.swing.JButton();
        btnLog = new javax.swing.JButton();
        btnScript = new javax.swing.JButton();
        btnRefresh = new javax.swing.JButton();
        btnHelp = new javax.swing.JButton();
        btnExit = new javax.swing.JButton();
        connStatus = new javax.swing.JLabel();

        // Closing the window ends the whole JVM, the same effect as the Exit button.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("OpenControl Server");
        setResizable(false);

        // Each service button starts with the image that initButtonsState uses for a stopped
        // service, and its rollover image is the one used for a running service. Until the first
        // query, the button therefore shows "stopped" and switches to "running" on hover.
        btnOPCConnector.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/Services/opc_C (1).png"))); // NOI18N
        btnOPCConnector.setBorderPainted(false);
        btnOPCConnector.setContentAreaFilled(false);
        btnOPCConnector.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/Services/opc_C.png"))); // NOI18N
        // Each service button gets two listeners: the press handler only writes a
        // "Starting/Stopping" message based on the current flag, and the action handler does the
        // work. A button triggered from the keyboard fires only the action, so no message appears
        // first.
        btnOPCConnector.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                btnOPCConnectorMousePressed(evt);
            }
        });
        btnOPCConnector.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOPCConnectorActionPerformed(evt);
            }
        });

        btnOpenDA.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/Services/Data_acess (1).png"))); // NOI18N
        btnOpenDA.setBorderPainted(false);
        btnOpenDA.setContentAreaFilled(false);
        btnOpenDA.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/Services/Data_acess.png"))); // NOI18N
        btnOpenDA.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                btnOpenDAMousePressed(evt);
            }
        });
        btnOpenDA.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOpenDAActionPerformed(evt);
            }
        });

        btnAlarm.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/Services/Alram_G.png"))); // NOI18N
        btnAlarm.setBorderPainted(false);
        btnAlarm.setContentAreaFilled(false);
        btnAlarm.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/Services/Alram_G (1).png"))); // NOI18N
        btnAlarm.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                btnAlarmMousePressed(evt);
            }
        });
        btnAlarm.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAlarmActionPerformed(evt);
            }
        });

        btnLog.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/Services/data_log.png"))); // NOI18N
        btnLog.setBorderPainted(false);
        btnLog.setContentAreaFilled(false);
        btnLog.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/Services/data_log (1).png"))); // NOI18N
        btnLog.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                btnLogMousePressed(evt);
            }
        });
        btnLog.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLogActionPerformed(evt);
            }
        });

        btnScript.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/Services/Script (1).png"))); // NOI18N
        btnScript.setBorderPainted(false);
        btnScript.setContentAreaFilled(false);
        btnScript.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/Services/Script.png"))); // NOI18N
        btnScript.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                btnScriptMousePressed(evt);
            }
        });
        btnScript.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnScriptActionPerformed(evt);
            }
        });

        btnRefresh.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/Buttons/refresh.png"))); // NOI18N
        // The layout below fixes this button at 109 pixels wide, so only the 27-pixel height from
        // this preferred size takes effect; Help and Exit work the same way at 112 and 110.
        btnRefresh.setPreferredSize(new java.awt.Dimension(137, 27));
        btnRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRefreshActionPerformed(evt);
            }
        });

        btnHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/Buttons/help.png"))); // NOI18N
        btnHelp.setPreferredSize(new java.awt.Dimension(135, 27));

        btnExit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/Buttons/exit.png"))); // NOI18N
        btnExit.setPreferredSize(new java.awt.Dimension(137, 27));
        btnExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnExitActionPerformed(evt);
            }
        });

        // Single status line that the handlers write to; it is cleared when a stop is cancelled.
        connStatus.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        connStatus.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Four horizontal rows that share one width. For example, the top row is
        // 26+166+76+173+87+164+26 = 718 and the Refresh/Help/Exit row is 109+109+74+112+73+110+131
        // = 718, both matching the 718 preferred width of the status line. The trailing container
        // gaps may grow, so the rows stay left-anchored.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(137, 137, 137)
                .addComponent(btnLog)
                .addGap(80, 80, 80)
                .addComponent(btnScript)
                .addContainerGap(135, Short.MAX_VALUE))
            .addComponent(connStatus, javax.swing.GroupLayout.DEFAULT_SIZE, 718, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addGap(109, 109, 109)
                .addComponent(btnRefresh, javax.swing.GroupLayout.PREFERRED_SIZE, 109, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(74, 74, 74)
                .addComponent(btnHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 112, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(73, 73, 73)
                .addComponent(btnExit, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(131, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addGap(26, 26, 26)
                .addComponent(btnOPCConnector, javax.swing.GroupLayout.PREFERRED_SIZE, 166, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(76, 76, 76)
                .addComponent(btnOpenDA, javax.swing.GroupLayout.PREFERRED_SIZE, 173, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(87, 87, 87)
                .addComponent(btnAlarm, javax.swing.GroupLayout.PREFERRED_SIZE, 164, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(26, Short.MAX_VALUE))
        );
        // Vertically: a 79-pixel gap, then the three-button row, another 79-pixel gap, then the
        // Log/Script row. After that comes a flexible gap of at least 56 pixels, the centred
        // Refresh/Help/Exit row, a 27-pixel gap and the 19-pixel-high status line.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(79, 79, 79)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(btnAlarm)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(btnOPCConnector, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(btnOpenDA)))
                .addGap(79, 79, 79)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(btnLog)
                    .addComponent(btnScript))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 56, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(btnRefresh, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnExit, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnHelp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(27, 27, 27)
                .addComponent(connStatus, javax.swing.GroupLayout.PREFERRED_SIZE, 19, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        // The packed size is replaced by the constructor's setSize call, so layout changes here do
        // not change the window size.
        pack();
    }

/**
 * Queries the platform for each service's state, sets the flags to match, and then swaps every
 * service button's icon. It only ever sets flags to true, so callers that need a fresh result must
 * clear them first, as reInitButtonsState does.
 */
void initButtonsState() {
        try {
            // On Linux each flag depends only on whether that service's pid file exists; nothing
            // checks that the process is alive.
            if (isRunningOnLinux()) { 
                 svcOPCconnector = isServiceRunningOnLinux(OPCConnectorServiceName);
                 svcOpenDA = isServiceRunningOnLinux(OpenDAServiceName);
                 svcAlarm = isServiceRunningOnLinux(AlarmGenServiceName);
                 svcDataLog = isServiceRunningOnLinux(DataLogServiceName);
                 svcScript = isServiceRunningOnLinux(ScriptServiceName);
            }
            else //Windows 
            {
                 // Any os.name other than exactly "Linux" takes this branch. The single-string
                 // exec splits the command on whitespace, so it runs sc with the argument "query".
                 Process p = Runtime.getRuntime().exec("sc query"); 
                 BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
                 String line = null; 
                 // The output is read to the end before waitFor; waiting first could block if the
                 // child fills its output pipe.
                 while ((line = in.readLine()) != null) { 
                         // Only lines containing SERVICE_NAME are checked. Each test is a
                         // substring match, and the tests are separate ifs, not else-ifs, so one
                         // line can set several flags. For example, "SERVICE_NAME: OpenDA" sets
                         // svcOpenDA, as would any longer service name containing "OpenDA".
                         if (line.contains("SERVICE_NAME")) { 
                             if (line.contains("OPCConnector")) {
                                svcOPCconnector = true;
                             }
                             if (line.contains("OpenDA")) {
                                svcOpenDA = true;
                             }
                             if (line.contains("AlarmGenerator")) {
                                svcAlarm = true;
                             }
                             if (line.contains("DataLogger")) {
                                svcDataLog = true;
                             }
                             if (line.contains("ScriptService")) {
                                svcScript = true;
                             }
                        }
                 }
                 in.close();
                 p.waitFor();
            }
             
             // The icon pairs match the initial and rollover images from initComponents, but these
             // are loaded by file path relative to the working directory rather than from the
             // classpath.
             if (svcOPCconnector) {
                btnOPCConnector.setIcon(new ImageIcon("Images/Services/opc_C.png"));
             }
             else
             {
                btnOPCConnector.setIcon(new ImageIcon("Images/Services/opc_C (1).png"));
             }
             if (svcOpenDA) {
                btnOpenDA.setIcon(new ImageIcon("Images/Services/Data_acess.png"));
             }
             else
             {
                btnOpenDA.setIcon(new ImageIcon("Images/Services/Data_acess (1).png"));
             }
             
             // For Alarm and DataLog the "(1)" image means running, which is the opposite of the
             // OPC Connector, OpenDA and Script buttons; keep each pair matched to its rollover
             // icon when editing.
             if (svcAlarm) {
                btnAlarm.setIcon(new ImageIcon("Images/Services/Alram_G (1).png"));
             }
             else
             {
                 btnAlarm.setIcon(new ImageIcon("Images/Services/Alram_G.png"));
             }
             if (svcDataLog) {
                btnLog.setIcon(new ImageIcon("Images/Services/data_log (1).png"));
             }
             else
             {
                 btnLog.setIcon(new ImageIcon("Images/Services/data_log.png"));
             }

             if (svcScript) {
                btnScript.setIcon(new ImageIcon("Images/Services/Script.png"));
             }
             else
             {
                btnScript.setIcon(new ImageIcon("Images/Services/Script (1).png"));
             }
       }
       catch (Exception e) {
                // A failure part way through leaves any flags already set as true and skips the
                // icon updates, so the buttons keep their previous images.
                e.printStackTrace();
       }
}
    /**
     * These names serve on Linux as directory names under ".." holding each service's pid file and
     * its start and stop scripts; they contain spaces, unlike the Windows service names passed to
     * sc.
     */
    final static String OPCConnectorServiceName = "OPC Connector Service";
    final static String OpenDAServiceName = "OpenDA Service";
    final static String AlarmGenServiceName = "Alarm Generator Service";
    final static String DataLogServiceName = "Data Log Service";
    final static String ScriptServiceName = "Script Service";
    /**
     * The same five directory names as the constants above, in alphabetical order.
     */
    public static final String[] serviceDirectories = new String[] {
    		"Alarm Generator Service", "Data Log Service",
    		"OPC Connector Service", "OpenDA Service", "Script Service"
    };
    
    private javax.swing.JButton btnAlarm;
    private javax.swing.JButton btnExit;
    private javax.swing.JButton btnLog;
    private javax.swing.JButton btnOPCConnector;
    private javax.swing.JButton btnOpenDA;
    private javax.swing.JButton btnRefresh;
    private javax.swing.JButton btnScript;
    private javax.swing.JLabel connStatus;
    private javax.swing.JButton btnHelp;
    // End of variables declaration
    
    private void btnOPCConnectorActionPerformed(java.awt.event.ActionEvent evt) {
        
        // The flag from the last query picks the path: running means confirm, then stop; not
        // running means start. Either path ends with a fresh query so the icons and flags follow
        // the result.
        try {
              if (svcOPCconnector) {
                  // With a null parent the dialog is centred on the screen. Only YES continues; NO
                  // or closing the dialog returns before any command is sent.
                  int rtn = JOptionPane.showConfirmDialog(null, "Are you sure you want to close the OPC Connector service.", "OpenControl Server", JOptionPane.YES_NO_OPTION);
                  // Either answer cancels the stop and clears the status line.
                  if (rtn == JOptionPane.NO_OPTION || rtn == JOptionPane.CLOSED_OPTION) {
                      connStatus.setText("");
                      return ;
                  }

                   // OpenDA is stopped before the OPC Connector
                   if (svcOpenDA) {
                        // If OpenDA was running it is stopped first, even though the user asked
                        // only about the OPC Connector; the status text mentions only the OPC
                        // Connector.
                        if (isRunningOnLinux()) {
                             stopServiceOnLinux(OpenDAServiceName);
                        }
                        else
                        {
                             Runtime.getRuntime().exec("sc stop OpenDA");
                        }
                 	    // exec returns without waiting for the command to finish, so this 5-second
                 	    // pause gives OpenDA time to stop before the OPC Connector is stopped.
                 	    // Because action handlers run on the Swing event thread, the frame does
                 	    // not repaint during the pause.
                 	    Thread.sleep(5000);
                    }
                   if (isRunningOnLinux()) {
                        // On Linux no pause follows the stop script, so the query in
                        // reInitButtonsState runs right away and reads whatever the pid file shows
                        // at that moment.
                        stopServiceOnLinux(OPCConnectorServiceName);
                   }
                   else
                   {
                        Runtime.getRuntime().exec("sc stop OPCConnector");
                        Thread.sleep(5000);
                   }
                   connStatus.setText("OPC Connector Service Stopped...");
              }

              else {

                   // On neither platform does a pause follow this start command, unlike the other
                   // services' start branches.
                   if (isRunningOnLinux()) {
                       startServiceOnLinux(OPCConnectorServiceName);
                   }
                   else
                   {
                       Runtime.getRuntime().exec("sc start OPCConnector"); 
                   }

                   connStatus.setText("OPC Connector Service Started...");
              }
              // Clears and re-reads all five flags, so the next click on any button acts on the
              // refreshed state.
              reInitButtonsState();
          }

                catch (InterruptedException ex) {
                        // Both failure types are only logged; the flags and icons stay as they
                        // were unless the exception came from reInitButtonsState itself.
                        Logger.getLogger(spanel.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (IOException ex) {
                        Logger.getLogger(spanel.class.getName()).log(Level.SEVERE, null, ex);
                    }   
       }    
    
     private void btnOpenDAActionPerformed(java.awt.event.ActionEvent evt) {
        
        try {
              // Follows the same confirm, stop or start, refresh sequence as the OPC Connector
              // handler, but stops only OpenDA.
              if (svcOpenDA) {
                  int rtn = JOptionPane.showConfirmDialog(null, "Are you sure you want to close the OpenDA service.", "OpenControl Server", JOptionPane.YES_NO_OPTION);                                
                  if (rtn == JOptionPane.NO_OPTION || rtn == JOptionPane.CLOSED_OPTION) {
                      connStatus.setText("");
                      return;
                  }
                   if (isRunningOnLinux()) {
                       stopServiceOnLinux(OpenDAServiceName);
                   }
                   else
                   {
                       // The Windows service name here is "OpenDA", which differs from the Linux
                       // directory name "OpenDA Service"; the whitespace-split exec relies on it
                       // having no spaces.
                       Runtime.getRuntime().exec("sc stop OpenDA");	
                       Thread.sleep(5000);
                   }
                   connStatus.setText("OpenDA Service Stopped...");
             }
             else{
                   if (isRunningOnLinux()) {
                       startServiceOnLinux(OpenDAServiceName);
                   }
                   else
                   {
                        Runtime.getRuntime().exec("sc start OpenDA"); 
                        // Windows only: waits 5 seconds so the following sc query is more likely
                        // to show the new state.
                        Thread.sleep(5000);
                   }
                    connStatus.setText("OpenDA Service Started...");
             }
             reInitButtonsState(); 
        }
          catch (InterruptedException ex) {
               Logger.getLogger(spanel.class.getName()).log(Level.SEVERE, null, ex);
          } 
          catch (IOException ex) {
               Logger.getLogger(spanel.class.getName()).log(Level.SEVERE, null, ex);
          }      
     }
     
     private void btnAlarmActionPerformed(java.awt.event.ActionEvent evt) {
        
        try {
              // Same sequence as the other service handlers, for the Alarm Generator; its Windows
              // service name is "AlarmGenerator".
              if (svcAlarm) {
                  int rtn = JOptionPane.showConfirmDialog(null, "Are you sure you want to close the Alarm Generator service.", "OpenControl Server",JOptionPane.YES_NO_OPTION);
                  if (rtn == JOptionPane.NO_OPTION || rtn == JOptionPane.CLOSED_OPTION) {
                      connStatus.setText("");
                      return ;
                  }
                  if (isRunningOnLinux()) {
                      stopServiceOnLinux(AlarmGenServiceName);
                  }
                  else
                  {
                       Runtime.getRuntime().exec("sc stop AlarmGenerator");  
                       Thread.sleep(5000);
                  }
                  connStatus.setText("Alarm Generator Service Stopped...");
             }

             else {
                    if (isRunningOnLinux()) {
                        startServiceOnLinux(AlarmGenServiceName);
                    }
                    else
                    {
                        Runtime.getRuntime().exec("sc start AlarmGenerator"); 
                        Thread.sleep(5000);
                    }
                    connStatus.setText("Alarm Generator Service Started...");
             }
             reInitButtonsState();
        }
          catch (InterruptedException ex) {
               Logger.getLogger(spanel.class.getName()).log(Level.SEVERE, null, ex);
          } catch (IOException ex) {
               Logger.getLogger(spanel.class.getName()).log(Level.SEVERE, null, ex);
          }      
     }    
     
     private void btnLogActionPerformed(java.awt.event.ActionEvent evt) {
        
        try {
             // Same sequence for the Data Logger; the Windows name "DataLogger" is also the
             // substring the Windows query looks for.
             if (svcDataLog) {
                  int rtn = JOptionPane.showConfirmDialog(null, "Are you sure you want to close the Data Logger service.", "OpenControl Server", JOptionPane.YES_NO_OPTION);
                  if (rtn == JOptionPane.NO_OPTION || rtn == JOptionPane.CLOSED_OPTION) {
                      connStatus.setText("");
                      return;
                  }
                  if (isRunningOnLinux()) {
                      stopServiceOnLinux(DataLogServiceName);
                  }
                  else
                  {
                      Runtime.getRuntime().exec("sc stop DataLogger");
                      Thread.sleep(5000);
                  }
                  connStatus.setText("Data Logger Service Stopped...");
             }
             else {

                    if (isRunningOnLinux()) {
                        startServiceOnLinux(DataLogServiceName);
                    }
                    else
                    {
                        Runtime.getRuntime().exec("sc start DataLogger"); 
                        Thread.sleep(5000);
                    }
                    connStatus.setText("Data Logger Service Started...");
             }
             reInitButtonsState();
        }
          catch (InterruptedException ex) {
               Logger.getLogger(spanel.class.getName()).log(Level.SEVERE, null, ex);
          } catch (IOException ex) {
               Logger.getLogger(spanel.class.getName()).log(Level.SEVERE, null, ex);
          }      
     }      

     private void btnScriptActionPerformed(java.awt.event.ActionEvent evt) {
        
        try {
             // Same sequence for the Script service, using the Windows service name
             // "ScriptService".
             if (svcScript) {
                  int rtn = JOptionPane.showConfirmDialog(null, "Are you sure you want to close the Script service.", "OpenControl Server", JOptionPane.YES_NO_OPTION);
                  if (rtn == JOptionPane.NO_OPTION || rtn == JOptionPane.CLOSED_OPTION) {
                      connStatus.setText("");
                      return ;
                  }
                  if (isRunningOnLinux()) {
                      stopServiceOnLinux(ScriptServiceName);
                  }
                  else
                  {
                        Runtime.getRuntime().exec("sc stop ScriptService");  
                        Thread.sleep(5000);
                  }                  
                  connStatus.setText("Script Service Stopped...");
             }

             else {
                    if (isRunningOnLinux()) {
                        startServiceOnLinux(ScriptServiceName);
                    } 
                    else
                    {
                        Runtime.getRuntime().exec("sc start ScriptService");  
                        Thread.sleep(5000);
                    }  
                    connStatus.setText("Script Service Started...");
             }
             reInitButtonsState();
        }
          catch (InterruptedException ex) {
               Logger.getLogger(spanel.class.getName()).log(Level.SEVERE, null, ex);
          } catch (IOException ex) {
               Logger.getLogger(spanel.class.getName()).log(Level.SEVERE, null, ex);
          }      
     }      
    
    /**
     * The reset is required because the Windows query only sets flags to true; without it, a
     * stopped service would keep its old true flag and its "running" icon.
     */
    void reInitButtonsState(){
         svcOpenDA = false;
         svcOPCconnector = false;
         svcAlarm = false;
         svcDataLog = false;
         svcScript = false;
         initButtonsState();        
    }
    
    /**
     * Re-runs the full query without starting or stopping anything.
     */
    private void btnRefreshActionPerformed(java.awt.event.ActionEvent evt) {
        reInitButtonsState();
    }    
    
    /**
     * Ends the JVM at once; no service is stopped on exit.
     */
    private void btnExitActionPerformed(java.awt.event.ActionEvent evt) {
        System.exit(0);
    }  

    /**
     * The press comes before the button's action, so this message reflects the flag before the
     * click acts: "Stopping" when the last query found the service, otherwise "Starting".
     */
    private void btnOPCConnectorMousePressed(java.awt.event.MouseEvent evt) {
        if (svcOPCconnector) {
            connStatus.setText("Stopping OPC Connector Service...");
        }
        else
        {
            connStatus.setText("Starting OPC Connector Service...");
        }
    }
        
    private void btnOpenDAMousePressed(java.awt.event.MouseEvent evt) {
        if (svcOpenDA) {
            connStatus.setText("Stopping OpenDA Service...");        }
        else
        {
            connStatus.setText("Starting OpenDA Service...");
        }
    }  
    
    private void btnAlarmMousePressed(java.awt.event.MouseEvent evt) {
        if (svcAlarm) {
            connStatus.setText("Stopping Alarm Generator Service...");
        }
        else
        {
           connStatus.setText("Starting Alarm Generator Service...");
        }
    }      
    
    private void btnLogMousePressed(java.awt.event.MouseEvent evt) {
        if (svcDataLog) {
            connStatus.setText("Stopping Data Logger Service...");
        }
        else
        {
           connStatus.setText("Starting Data Logger Service...");
        }    
    }
    
    private void btnScriptMousePressed(java.awt.event.MouseEvent evt) {
        if (svcScript) {
            connStatus.setText("Stopping Script Service...");
        }
        else
        {
           connStatus.setText("Starting Script Service...");
        }
    }

    /**
     * Exact, case-sensitive comparison: "Linux" returns true, while "Windows 10" or "Mac OS X"
     * returns false and sends the caller down the Windows sc path.
     */
    public boolean isRunningOnLinux(){
        if (System.getProperty("os.name").compareTo("Linux") == 0)
        	return true;
    	return false;
    }    
    public boolean isServiceRunningOnLinux(String serviceName){
    	// The path is relative to the working directory. For example, "OPC Connector Service"
    	// becomes "../OPC Connector Service/pid" on Linux.
    	File pid = new File( ".."+File.separator+ serviceName+ File.separator + "pid");    	
    	if (pid.exists()) {
    		return true;
    		}
    	return false;
    }    
    /**
     * The path goes in as a one-element array, so exec runs it as a single program path and does
     * not split it at the spaces in the service name. The call returns without waiting for the
     * script to finish.
     */
    public void startServiceOnLinux(String serviceName) throws IOException{ 
        String[] cmd = new String[1];
        cmd[0] =  ".."+File.separator+ serviceName+ File.separator + "start";        
    	Runtime.getRuntime().exec(cmd); 
    }
    /**
     * Same as startServiceOnLinux but runs the "stop" script in that service's directory; there is
     * no wait, so the pid file may still exist when the next query runs.
     */
    public void stopServiceOnLinux(String serviceName) throws IOException{
        String[] cmd = new String[1];
        cmd[0] =  ".."+File.separator+ serviceName+ File.separator + "stop";        
    	Runtime.getRuntime().exec(cmd);         
    }    

}
