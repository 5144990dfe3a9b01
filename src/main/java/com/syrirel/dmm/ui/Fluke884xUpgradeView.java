/*
 * Runs a Swing desktop front end, built on the Swing Application Framework's FrameView, for a
 * network software upgrade of one instrument. The constructor builds the main window and three
 * reusable dialogs, hands the instrument from InstrumentFactory to the singleton Engine, registers
 * this view as the engine's Observer, and shows a caution prompt. Button actions collect an
 * address and port, connect, and start the engine on its own thread. The engine reports back
 * through update(), which turns each MessageType into a progress value, a step label or a dialog.
 * The shared counters Global.firstContact and Global.allDone carry state between these calls:
 * firstContact is 1 before any connection, rises by one on each failed connect in startUpdate, and
 * is set to 1000 once the upgrade has started; allDone marks that the next closing of the generic
 * dialog should reset the window.
 */
package com.syrirel.dmm.ui;

import com.syrirel.dmm.enumeration.InstrumentModel;
import com.syrirel.dmm.enumeration.MessageType;
import com.syrirel.dmm.factory.InstrumentFactory;
import com.syrirel.dmm.instrument.AbstractInstrument;
import com.syrirel.dmm.net.Engine;
import com.syrirel.dmm.net.Global;
import com.syrirel.dmm.net.Message;
import com.syrirel.dmm.net.Observer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.TaskMonitor;

/**
 * The application's main frame.
 */
public class Fluke884xUpgradeView extends FrameView implements Observer {
	 
	/**
	 * Log4j logger keyed on the runtime class; only startUpdate writes to it, recording any
	 * exception thrown while applying the address, connecting or starting the upgrade.
	 */
	private Logger thisLogger = Logger.getLogger(this.getClass());
   /**
    * Singleton engine set in initApp; every connect, resume and doUpgrade call goes through it and
    * its instrument, so it must be set before any action runs, which the constructor ensures by
    * calling initApp right after initComponents.
    */
   private Engine upgradeEngine = null;
   
   
    /**
     * Order matters here: initComponents must run first because initApp sets the default button on
     * mainPanel's root pane and the lines below hide labels that exist only once built; the
     * caution prompt is shown next, and the status-bar timers and task listener are created last.
     */
    public Fluke884xUpgradeView(SingleFrameApplication app) {
        super(app);
        
        initComponents();
        initApp();
		  //initial disable of the update step labels
		  jLabelUpdate1.setVisible(false);
		  jLabelUpdate2.setVisible(false);
		  jLabelUpdate3.setVisible(false);
        
        jLabelUpdate4.setVisible(false);
		  jLabelUpdate5.setVisible(false);
		   
		  // The address and port labels stay hidden until startUpdate fills them with the values
		  // actually used for the connection.
		  addressDisplay.setVisible(false);
		  portDisplay.setVisible(false);
		     
		//safety warning to user before using the Download
		String brickMe = "CAUTION!\n\nYou must setup an ethernet connection between your computer and the instrument before performing the software update. Please review the README file located in the installation directory for instructions regarding how to setup and test the ethernet connection before performing the software update.\n\nThis update may result in a non-functional instrument. You must follow all instructions and only turn the instrument off and on using the power switch on the rear of the instrument when prompted to do so.\n\nPress Exit if you do not wish to continue.";
      
      
		// Both buttons are shown so the user can back out: Continue is wired to
		// closeGenericDialog, which at this point only closes the dialog because
		// Global.firstContact is 1 and Global.allDone is 0, while Exit is wired to the
		// application's quit action.
		String continueButton = "Continue";
		String exitButton = "Exit";
		boolean contVis = true;
		boolean exitVis = true;
		String dialogTitle="Fluke 884XA";
		
		// The caution prompt uses the same shared dialog object as every later engine prompt, and
		// it is shown before the status-bar timers below are created.
		displayGenericDialog(brickMe, continueButton, exitButton, contVis, exitVis, dialogTitle);

        // status/progress setup
        ResourceMap resourceMap = getResourceMap();
        int messageTimeout = resourceMap.getInteger("StatusBar.messageTimeout");
        // One-shot timer whose delay is in milliseconds: each status message restarts it, and when
        // it fires the message label is cleared, so a message stays on screen for messageTimeout
        // milliseconds after the last one arrived.
        messageTimer = new Timer(messageTimeout, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                statusMessageLabel.setText("");
            }
        });
        messageTimer.setRepeats(false);
        int busyAnimationRate = resourceMap.getInteger("StatusBar.busyAnimationRate");
        // Fills all 15 slots from the keys StatusBar.busyIcons[0] through StatusBar.busyIcons[14];
        // the array length set at its declaration fixes how many keys are read.
        for (int i = 0; i < busyIcons.length; i++) {
            busyIcons[i] = resourceMap.getIcon("StatusBar.busyIcons[" + i + "]");
        }
        busyIconTimer = new Timer(busyAnimationRate, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Advances cyclically through the frames: from index 14 the next tick gives (14 +
                // 1) % 15 = 0, so the animation wraps back to the first icon.
                busyIconIndex = (busyIconIndex + 1) % busyIcons.length;
                statusAnimationLabel.setIcon(busyIcons[busyIconIndex]);
            }
        });
        idleIcon = resourceMap.getIcon("StatusBar.idleIcon");
        statusAnimationLabel.setIcon(idleIcon);
        // The bar starts visible; the task listener below hides it again on a task's done event,
        // while engine PROGRESS_BAR messages in update() only set its value and never change its
        // visibility.
        progressBar.setVisible(true);
        // connecting action tasks to status bar via TaskMonitor
    
        TaskMonitor taskMonitor = new TaskMonitor(getApplication().getContext());
        // Listens to the framework's task monitor for the foreground task and mirrors that task's
        // lifecycle in the status bar; engine messages arriving through update() drive the same
        // bar and busy timer separately.
        taskMonitor.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if ("started".equals(propertyName)) {
                    // The guard keeps a second started event from resetting the animation to the
                    // first frame while it is already running.
                    if (!busyIconTimer.isRunning()) {
                        statusAnimationLabel.setIcon(busyIcons[0]);
                        busyIconIndex = 0;
                        busyIconTimer.start();
                    }
                    progressBar.setVisible(true);
                    progressBar.setIndeterminate(true);
                } else if ("done".equals(propertyName)) {
                    busyIconTimer.stop();
                    statusAnimationLabel.setIcon(idleIcon);
                    // On done the bar is hidden and zeroed, so a later progress event must make it
                    // visible again, which the progress branch below does.
                    progressBar.setVisible(false);
                    progressBar.setValue(0);
                } else if ("message".equals(propertyName)) {
                    String text = (String)(evt.getNewValue());
                    // A null message clears the label instead of showing the text null, and the
                    // restart gives the new text a full timeout before it is cleared.
                    statusMessageLabel.setText((text == null) ? "" : text);
                    messageTimer.restart();
                } else if ("progress".equals(propertyName)) {
                    // The framework reports task progress as an Integer percentage, normally 0 to
                    // 100; receiving progress switches the bar from indeterminate to a fixed
                    // value.
                    int value = (Integer)(evt.getNewValue());
                    progressBar.setVisible(true);
                    progressBar.setIndeterminate(false);
                    progressBar.setValue(value);
                } 
            }
        });
       
    }
    
    /* set up the FLUKE 884XA instance.
     * and set-up the observer...
     */

    
    
    private void initApp()
    {
    	
    	  // Obtains the instrument object for the model this tool upgrades and hands it to the
    	  // singleton engine; all later address, port and connect calls go through
    	  // upgradeEngine.getInstToUpgrade().
    	  InstrumentModel instModel = InstrumentModel.F884XA;
    	  InstrumentFactory instFactory= InstrumentFactory.getInstance();
    	  AbstractInstrument instToUpgrade = instFactory.getInstrument(instModel);
    	  upgradeEngine  = Engine.getInstance();
    	 
    	  upgradeEngine.setInstToUpgrade(instToUpgrade);
    	  	
         
        // Registering this view makes the engine deliver its Message objects to update().
        upgradeEngine.registerObserver(this);
        // Starting values of the shared flags: firstContact 1 means no connection has been tried,
        // so startUpdate reads the address and port from the first dialog; allDone 0 keeps
        // closeGenericDialog from running the completion reset.
        Global.firstContact = 1;
        Global.allDone = 0;
        //set startUpdate as the default button of the main window
        mainPanel.getRootPane().setDefaultButton(startUpdate);
        
    }
    	  
   


		/**
		 * Receives engine notifications and maps each MessageType to one handler. The checks are
		 * separate ifs rather than an else-if chain, but since a message carries a single type at
		 * most one branch does anything; types with no branch, and UPGRADE_PROCESS_STARTING whose
		 * branch is empty, change nothing in the window.
		 */
		public void update(final Message message)
		{
			      
       
        
       
      //is the message a progress bar update???	
       	if(message.getMessageType() == MessageType.PROGRESS_BAR)
       	{
       		// The message text must be a decimal integer, for example "40" sets the bar to 40; any
       		// other text makes parseInt throw a NumberFormatException out of update().
       		progressBar.setValue(Integer.parseInt(message.getMessage()));
       		// Only a scheduling hint letting other threads run; the bar's value is already set at
       		// this point.
       		Thread.yield();
       	}
	   
      //is the message a simple reboot message???
       if(message.getMessageType() == MessageType.REQUEST_INSTRUMENT_REBOOT_SIMPLE)
       {
       	// Asks the user to power-cycle the instrument; the dialog's Continue leads to
       	// closeGenericDialog, which waits a second and reconnects once the upgrade has set
       	// Global.firstContact to 1000.
       	simpleReboot();
       }
       
      //is the message an addressed reboot message???
       if(message.getMessageType() == MessageType.REQUEST_INSTRUMENT_REBOOT_ADDRESS)
       {
      	 	// Not a retry, so the dialog is titled "Reset the 884X IP Address". Its Continue runs
      	 	// startUpdate, which takes the entered address and port, connects and resumes the engine.
      	 	displayResetIP(message.getMessage(), null, false, false);
       }
       
    //is the message a cal warning message???
       if(message.getMessageType() == MessageType.UPGRADE_PROCESS_CONFIRMATION)
       {
      	 	// The confirmation text comes from the engine and is shown with both Continue and
      	 	// Exit, letting the user quit here rather than go on.
      	 	String calReq = message.getMessage();
      	 	calRequired(calReq);
       } 
       
     //is the message a cal reminder message???
       if(message.getMessageType() == MessageType.DISPLAY_WARN_MESSAGE)
       {
      	 	// The reminder text comes from the engine and is shown with Continue only; calRemind
      	 	// also re-enables the Start button.
      	 	String calRem = message.getMessage();
      	 	calRemind(calRem);
       }
       
     //is the message a reconnect warning message???
       if(message.getMessageType() == MessageType.UNABLE_TO_INITIALIZE)
       {
      	 	// Opens the reconnection dialog, whose Continue button runs startUpdate with the
      	 	// address and port typed into that dialog when firstContact is not 1.
      	 	connectRetry();
      	 	
       }
       
    //is the message a update starting message???
        if(message.getMessageType() == MessageType.UPGRADE_PROCESS_STARTING)
        {
       	 
      	 	
        }
        
      //is the message a update complete message???
        if(message.getMessageType() == MessageType.UPGRADE_PROCESS_COMPLETED)
        {
       	 	// Leads to the final dialog and sets Global.allDone, so closing that dialog clears the
       	 	// step labels and progress for the next instrument.
       	 	String upFinish = message.getMessage();
       	 	finishedUpdate(upFinish);
        }
        
        //is the message a update step message???
        if(message.getMessageType() == MessageType.STARTING_STEP)
        {
       	 	// The message carries the step number as text; updateStep shows the matching label and
       	 	// sends any value outside 1 to 4 to the fifth label.
       	 	String stNumber = message.getMessage();
       	 	updateStep(stNumber);
        }  
        
        //is the message a update failed message???
        if(message.getMessageType() == MessageType.UPGRADE_PROCESS_FAILED)
        {
       	 	// Clears the step labels and progress and tells the user that communication with the
       	 	// instrument was lost.
       	 	updateFail();
        }  
        
      //is the message the AT_LATEST_REVISION message???
        if(message.getMessageType() == MessageType.AT_LATEST_REVISION)
        {
       	 	// The instrument already runs the latest software: labels and progress are reset and
       	 	// Start is enabled so another instrument can be updated.
       	 	currentVersion();
        }
        
        //is the message the UNRECOGNIZED_REVISION message???
        if(message.getMessageType() == MessageType.UNRECOGNIZED_REVISION)
        {
       	 	// Unrecognized revision: labels and progress are reset and the dialog offers only
       	 	// Exit.
       	 	unreleasedVersion();
        }
        
      //is the message the ENGINE_STATE_STARTED message???
        if(message.getMessageType() == MessageType.ENGINE_STATE_STARTED)
        {
       	 	// Engine state messages drive the busy-icon animation directly, independent of the
       	 	// task-monitor listener set up in the constructor.
       	 	busyIconTimer.start();
        }
        
      //is the message the ENGINE_STATE_PAUSED message???
        if(message.getMessageType() == MessageType.ENGINE_STATE_PAUSED)
        {
       	 	// A paused engine stops the animation but leaves the current frame on the label rather
       	 	// than restoring the idle icon.
       	 	busyIconTimer.stop();

        }
			
		}

   
	/** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        mainPanel = new JPanel();
        startUpdate = new JButton();
        exitApp = new JButton();
        jPanel1 = new JPanel();
        jTextField1 = new JTextField();
        jLabel1 = new JLabel();
        jTextField2 = new JTextField();
        jTextField3 = new JTextField();
        jPanel2 = new JPanel();
        jLabelUpdate1 = new JLabel();
        jLabelUpdate2 = new JLabel();
        jLabelUpdate3 = new JLabel();
        jLabelUpdate4 = new JLabel();
        jLabelUpdate5 = new JLabel();
        addressDisplay = new JLabel();
        portDisplay = new JLabel();
        menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu();
        JMenuItem exitMenuItem = new JMenuItem();
        JMenu helpMenu = new JMenu();
        JMenuItem aboutMenuItem = new JMenuItem();
        statusPanel = new JPanel();
        JSeparator statusPanelSeparator = new JSeparator();
        statusMessageLabel = new JLabel();
        statusAnimationLabel = new JLabel();
        progressBar = new JProgressBar();
        jTextField4 = new JTextField();
        ipSetDialog = new JDialog();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();
        updateIP = new JButton();
        closeIPSet = new JButton();
        jFormattedTextField3 = new JFormattedTextField();
        jFormattedTextField4 = new JFormattedTextField();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jGenericDialog1 = new JDialog();
        jScrollPane2 = new JScrollPane();
        genericMessage1 = new JTextArea();
        genDialogCont = new JButton();
        genDialogExit = new JButton();
        resetIPAddress = new JDialog();
        jScrollPane3 = new JScrollPane();
        rsetIPTextArea = new JTextArea();
        resetIPContinue = new JButton();
        closeIPreSet = new JButton();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        resetIPTextField = new JFormattedTextField();
        resetPort = new JFormattedTextField();

        // Texts, colors, fonts and icons come from this view's resource map, looked up by keys
        // built from the component name, such as startUpdate.text or jLabel1.icon.
        ResourceMap resourceMap = Application.getInstance(Fluke884xUpgradeApp.class).getContext().getResourceMap(Fluke884xUpgradeView.class);
        mainPanel.setBackground(resourceMap.getColor("mainPanel.background")); // NOI18N
        mainPanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        mainPanel.setMaximumSize(new Dimension(1000, 400));
        mainPanel.setMinimumSize(new Dimension(500, 300));
        mainPanel.setName("mainPanel"); // NOI18N
        mainPanel.setPreferredSize(new Dimension(500, 300));

        // Action map of this view: each key is the name of an @Action method of this object or of
        // the application, so the main button runs showIpSet, the settings dialog's update button
        // and the reset dialog's Continue both run startUpdate, the generic dialog's Continue runs
        // closeGenericDialog, and the exit buttons and menu item run the framework's quit action.
        ActionMap actionMap = Application.getInstance(Fluke884xUpgradeApp.class).getContext().getActionMap(Fluke884xUpgradeView.class, this);
        // Starting the upgrade takes two presses: this button only opens ipSetDialog, and the
        // connection starts from that dialog's updateIP button.
        startUpdate.setAction(actionMap.get("showIpSet")); // NOI18N
        // Setting text after setAction replaces the caption the action supplied, while the button
        // still runs the action.
        startUpdate.setText(resourceMap.getString("startUpdate.text")); // NOI18N
        startUpdate.setToolTipText(resourceMap.getString("startUpdate.toolTipText")); // NOI18N
        startUpdate.setMaximumSize(new Dimension(112, 24));
        startUpdate.setMinimumSize(new Dimension(112, 24));
        startUpdate.setName("startUpdate"); // NOI18N
        startUpdate.setPreferredSize(new Dimension(112, 24));

        exitApp.setAction(actionMap.get("quit")); // NOI18N
        exitApp.setMaximumSize(new Dimension(112, 24));
        exitApp.setMinimumSize(new Dimension(112, 24));
        exitApp.setName("exitApp"); // NOI18N
        exitApp.setPreferredSize(new Dimension(112, 24));

        jPanel1.setBackground(resourceMap.getColor("jPanel1.background")); // NOI18N
        jPanel1.setName("jPanel1"); // NOI18N

        jTextField1.setBackground(resourceMap.getColor("jTextField1.background")); // NOI18N
        jTextField1.setEditable(false);
        jTextField1.setFont(resourceMap.getFont("jTextField1.font")); // NOI18N
        jTextField1.setText(resourceMap.getString("jTextField1.text")); // NOI18N
        jTextField1.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jTextField1.setName("jTextField1"); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // A container gap with a maximum of 32767, equal to Short.MAX_VALUE, absorbs all extra
        // width on the left so the 207-pixel text field stays against the trailing side.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(65, 32767)
                .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, 207, GroupLayout.PREFERRED_SIZE)
                .addGap(59, 59, 59))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTextField1)
                .addContainerGap())
        );

        jLabel1.setIcon(resourceMap.getIcon("jLabel1.icon")); // NOI18N
        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        jTextField2.setBackground(resourceMap.getColor("jTextField2.background")); // NOI18N
        jTextField2.setEditable(false);
        jTextField2.setFont(resourceMap.getFont("jTextField2.font")); // NOI18N
        jTextField2.setText(resourceMap.getString("jTextField2.text")); // NOI18N
        jTextField2.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jTextField2.setName("jTextField2"); // NOI18N

        jTextField3.setBackground(resourceMap.getColor("jTextField3.background")); // NOI18N
        jTextField3.setEditable(false);
        jTextField3.setFont(resourceMap.getFont("jTextField3.font")); // NOI18N
        jTextField3.setText(resourceMap.getString("jTextField3.text")); // NOI18N
        jTextField3.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jTextField3.setName("jTextField3"); // NOI18N

        jPanel2.setBackground(resourceMap.getColor("jPanel2.background")); // NOI18N
        jPanel2.setName("jPanel2"); // NOI18N

        jLabelUpdate1.setFont(resourceMap.getFont("jLabelUpdate1.font")); // NOI18N
        jLabelUpdate1.setText(resourceMap.getString("jLabelUpdate1.text")); // NOI18N
        jLabelUpdate1.setName("jLabelUpdate1"); // NOI18N

        jLabelUpdate2.setFont(resourceMap.getFont("jLabelUpdate2.font")); // NOI18N
        jLabelUpdate2.setText(resourceMap.getString("jLabelUpdate2.text")); // NOI18N
        jLabelUpdate2.setName("jLabelUpdate2"); // NOI18N

        jLabelUpdate3.setFont(resourceMap.getFont("jLabelUpdate3.font")); // NOI18N
        jLabelUpdate3.setText(resourceMap.getString("jLabelUpdate3.text")); // NOI18N
        jLabelUpdate3.setName("jLabelUpdate3"); // NOI18N

        jLabelUpdate4.setFont(resourceMap.getFont("jLabelUpdate4.font")); // NOI18N
        jLabelUpdate4.setText(resourceMap.getString("jLabelUpdate4.text")); // NOI18N
        jLabelUpdate4.setName("jLabelUpdate4"); // NOI18N

        jLabelUpdate5.setFont(resourceMap.getFont("jLabelUpdate5.font")); // NOI18N
        jLabelUpdate5.setText(resourceMap.getString("jLabelUpdate5.text")); // NOI18N
        jLabelUpdate5.setName("jLabelUpdate5"); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelUpdate1)
                    .addComponent(jLabelUpdate2)
                    .addComponent(jLabelUpdate3)
                    .addComponent(jLabelUpdate4)
                    .addComponent(jLabelUpdate5))
                .addContainerGap(21, 32767))
        );
        // The five step labels are stacked top to bottom in step order, so updateStep lighting
        // them one by one reads as a checklist.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelUpdate1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabelUpdate2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabelUpdate3)
                .addGap(12, 12, 12)
                .addComponent(jLabelUpdate4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabelUpdate5)
                .addContainerGap(32, 32767))
        );

        addressDisplay.setFont(resourceMap.getFont("addressDisplay.font")); // NOI18N
        addressDisplay.setText(resourceMap.getString("addressDisplay.text")); // NOI18N
        addressDisplay.setName("addressDisplay"); // NOI18N

        portDisplay.setFont(resourceMap.getFont("portDisplay.font")); // NOI18N
        portDisplay.setText(resourceMap.getString("portDisplay.text")); // NOI18N
        portDisplay.setName("portDisplay"); // NOI18N

        // The left column holds the icon label and the step-label panel; the right column holds
        // the header panel, the two read-only text fields beside the address and port labels, and
        // the Start and Exit buttons.
        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 133, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 38, Short.MAX_VALUE)
                .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(mainPanelLayout.createSequentialGroup()
                        .addGap(122, 122, 122)
                        .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jTextField3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(portDisplay)
                            .addComponent(addressDisplay)))
                    .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addGroup(mainPanelLayout.createSequentialGroup()
                            .addComponent(startUpdate, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(exitApp, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE))
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGap(36, 36, 36))
        );
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addGap(29, 29, 29)
                .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(mainPanelLayout.createSequentialGroup()
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                        .addGap(49, 49, 49)
                        .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(addressDisplay))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jTextField3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(portDisplay))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 93, Short.MAX_VALUE)
                        .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(exitApp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(startUpdate, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap())
                    .addGroup(mainPanelLayout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(23, 23, 23)
                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(22, 22, 22))))
        );

        menuBar.setName("menuBar"); // NOI18N

        fileMenu.setText(resourceMap.getString("fileMenu.text")); // NOI18N
        fileMenu.setName("fileMenu"); // NOI18N

        // The menu item and exitApp take the same quit action object from the map, so any change
        // to that action's enabled state affects both.
        exitMenuItem.setAction(actionMap.get("quit")); // NOI18N
        exitMenuItem.setName("exitMenuItem"); // NOI18N
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        helpMenu.setText(resourceMap.getString("helpMenu.text")); // NOI18N
        helpMenu.setName("helpMenu"); // NOI18N

        aboutMenuItem.setAction(actionMap.get("showAboutBox")); // NOI18N
        aboutMenuItem.setName("aboutMenuItem"); // NOI18N
        helpMenu.add(aboutMenuItem);

        menuBar.add(helpMenu);

        statusPanel.setName("statusPanel"); // NOI18N

        statusPanelSeparator.setName("statusPanelSeparator"); // NOI18N

        statusMessageLabel.setName("statusMessageLabel"); // NOI18N

        statusAnimationLabel.setHorizontalAlignment(SwingConstants.LEFT);
        statusAnimationLabel.setName("statusAnimationLabel"); // NOI18N

        // With string painting on, the bar draws its percentage over itself, which shows the
        // values set from engine PROGRESS_BAR messages.
        progressBar.setToolTipText(resourceMap.getString("progressBar.toolTipText")); // NOI18N
        progressBar.setName("progressBar"); // NOI18N
        progressBar.setOpaque(false);
        progressBar.setStringPainted(true);

        jTextField4.setBackground(resourceMap.getColor("jTextField4.background")); // NOI18N
        jTextField4.setEditable(false);
        jTextField4.setFont(resourceMap.getFont("jTextField4.font")); // NOI18N
        jTextField4.setText(resourceMap.getString("jTextField4.text")); // NOI18N
        jTextField4.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jTextField4.setFocusable(false);
        jTextField4.setName("jTextField4"); // NOI18N
        jTextField4.setOpaque(false);

        GroupLayout statusPanelLayout = new GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        statusPanelLayout.setHorizontalGroup(
            statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(statusPanelSeparator, GroupLayout.DEFAULT_SIZE, 552, Short.MAX_VALUE)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addGroup(statusPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(statusPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(statusMessageLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 368, Short.MAX_VALUE))
                    .addGroup(statusPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jTextField4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)))
                .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(statusAnimationLabel)
                .addContainerGap())
        );
        statusPanelLayout.setVerticalGroup(
            statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addComponent(statusPanelSeparator, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(statusPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(statusPanelLayout.createSequentialGroup()
                        .addGroup(statusPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(statusMessageLabel)
                            .addComponent(statusAnimationLabel)
                            .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(3, 3, 3))
                    .addComponent(jTextField4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );

        // DISPOSE_ON_CLOSE releases the dialog's native resources when the window is closed; the
        // same JDialog object can be shown again later, which showIpSet relies on.
        ipSetDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        ipSetDialog.setTitle(resourceMap.getString("Net Settings.title")); // NOI18N
        ipSetDialog.setBackground(resourceMap.getColor("Net Settings.background")); // NOI18N
        ipSetDialog.setMinimumSize(new Dimension(400, 500));
        ipSetDialog.setName("Net Settings"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        jTextArea1.setColumns(20);
        jTextArea1.setEditable(false);
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(5);
        jTextArea1.setText(resourceMap.getString("jTextArea1.text")); // NOI18N
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setName("jTextArea1"); // NOI18N
        jScrollPane1.setViewportView(jTextArea1);

        // This dialog's fields jFormattedTextField3 and jFormattedTextField4 hold the first
        // address and port; startUpdate reads them while Global.firstContact is 1.
        updateIP.setAction(actionMap.get("startUpdate")); // NOI18N
        updateIP.setText(resourceMap.getString("updateIP.text")); // NOI18N
        updateIP.setMaximumSize(new Dimension(112, 24));
        updateIP.setMinimumSize(new Dimension(112, 24));
        updateIP.setName("updateIP"); // NOI18N
        updateIP.setPreferredSize(new Dimension(112, 24));

        closeIPSet.setAction(actionMap.get("closeipSetDialog")); // NOI18N
        closeIPSet.setText(resourceMap.getString("closeIPSet.text")); // NOI18N
        closeIPSet.setMaximumSize(new Dimension(112, 24));
        closeIPSet.setMinimumSize(new Dimension(112, 24));
        closeIPSet.setName("closeIPSet"); // NOI18N
        closeIPSet.setPreferredSize(new Dimension(112, 24));

        jFormattedTextField3.setText(resourceMap.getString("jFormattedTextField3.text")); // NOI18N
        jFormattedTextField3.setFont(resourceMap.getFont("jFormattedTextField3.font")); // NOI18N
        jFormattedTextField3.setName("jFormattedTextField3"); // NOI18N

        jFormattedTextField4.setText(resourceMap.getString("jFormattedTextField4.text")); // NOI18N
        jFormattedTextField4.setFont(resourceMap.getFont("jFormattedTextField4.font")); // NOI18N
        jFormattedTextField4.setName("jFormattedTextField4"); // NOI18N

        jLabel6.setFont(resourceMap.getFont("jLabel6.font")); // NOI18N
        jLabel6.setText(resourceMap.getString("jLabel6.text")); // NOI18N
        jLabel6.setName("jLabel6"); // NOI18N

        jLabel7.setFont(resourceMap.getFont("jLabel7.font")); // NOI18N
        jLabel7.setText(resourceMap.getString("jLabel7.text")); // NOI18N
        jLabel7.setName("jLabel7"); // NOI18N

        GroupLayout ipSetDialogLayout = new GroupLayout(ipSetDialog.getContentPane());
        ipSetDialog.getContentPane().setLayout(ipSetDialogLayout);
        ipSetDialogLayout.setHorizontalGroup(
            ipSetDialogLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(ipSetDialogLayout.createSequentialGroup()
                .addGroup(ipSetDialogLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(ipSetDialogLayout.createSequentialGroup()
                        .addGap(46, 46, 46)
                        .addGroup(ipSetDialogLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(ipSetDialogLayout.createSequentialGroup()
                                .addGroup(ipSetDialogLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel6)
                                    .addComponent(jLabel7))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(ipSetDialogLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jFormattedTextField3, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jFormattedTextField4, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)))
                            .addGroup(ipSetDialogLayout.createSequentialGroup()
                                .addGap(22, 22, 22)
                                .addComponent(updateIP, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                                .addGap(62, 62, 62)
                                .addComponent(closeIPSet, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE))))
                    .addGroup(ipSetDialogLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 408, Short.MAX_VALUE)))
                .addContainerGap())
        );
        ipSetDialogLayout.setVerticalGroup(
            ipSetDialogLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, ipSetDialogLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 345, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(ipSetDialogLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(jFormattedTextField3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(ipSetDialogLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(jFormattedTextField4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(ipSetDialogLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(updateIP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(closeIPSet, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Kept above other windows; this one dialog object is refilled by displayGenericDialog for
        // every prompt in the program.
        jGenericDialog1.setAlwaysOnTop(true);
        jGenericDialog1.setMinimumSize(new Dimension(400, 462));
        jGenericDialog1.setName("jGenericDialog1"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        genericMessage1.setColumns(20);
        genericMessage1.setEditable(false);
        genericMessage1.setLineWrap(true);
        genericMessage1.setRows(5);
        genericMessage1.setWrapStyleWord(true);
        genericMessage1.setName("genericMessage1"); // NOI18N
        jScrollPane2.setViewportView(genericMessage1);

        // Continue and Exit only change their captions per prompt; their actions stay
        // closeGenericDialog and quit.
        genDialogCont.setAction(actionMap.get("closeGenericDialog")); // NOI18N
        genDialogCont.setText(resourceMap.getString("genDialogCont.text")); // NOI18N
        genDialogCont.setName("genDialogCont"); // NOI18N
        genDialogCont.setPreferredSize(new Dimension(100, 24));

        genDialogExit.setAction(actionMap.get("quit")); // NOI18N
        genDialogExit.setName("genDialogExit"); // NOI18N
        genDialogExit.setPreferredSize(new Dimension(100, 24));

        GroupLayout jGenericDialog1Layout = new GroupLayout(jGenericDialog1.getContentPane());
        jGenericDialog1.getContentPane().setLayout(jGenericDialog1Layout);
        jGenericDialog1Layout.setHorizontalGroup(
            jGenericDialog1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jGenericDialog1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jGenericDialog1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
                    .addGroup(jGenericDialog1Layout.createSequentialGroup()
                        .addComponent(genDialogCont, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(43, 43, 43)
                        .addComponent(genDialogExit, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jGenericDialog1Layout.setVerticalGroup(
            jGenericDialog1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jGenericDialog1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 371, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 43, Short.MAX_VALUE)
                .addGroup(jGenericDialog1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(genDialogExit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(genDialogCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        resetIPAddress.setMinimumSize(new Dimension(400, 600));
        resetIPAddress.setName("resetIPAddress"); // NOI18N

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        rsetIPTextArea.setColumns(20);
        rsetIPTextArea.setEditable(false);
        rsetIPTextArea.setLineWrap(true);
        rsetIPTextArea.setRows(5);
        rsetIPTextArea.setWrapStyleWord(true);
        rsetIPTextArea.setName("rsetIPTextArea"); // NOI18N
        jScrollPane3.setViewportView(rsetIPTextArea);

        // Continue in the reset dialog runs startUpdate, the same action as the first dialog's
        // button; Global.firstContact decides which pair of fields that method reads.
        resetIPContinue.setAction(actionMap.get("startUpdate")); // NOI18N
        resetIPContinue.setText(resourceMap.getString("resetIPContinue.text")); // NOI18N
        resetIPContinue.setMaximumSize(new Dimension(112, 24));
        resetIPContinue.setMinimumSize(new Dimension(112, 24));
        resetIPContinue.setName("resetIPContinue"); // NOI18N
        resetIPContinue.setPreferredSize(new Dimension(112, 24));

        // Exit in the reset dialog quits the application rather than returning to the main window.
        closeIPreSet.setAction(actionMap.get("quit")); // NOI18N
        closeIPreSet.setText(resourceMap.getString("closeIPreSet.text")); // NOI18N
        closeIPreSet.setMaximumSize(new Dimension(112, 24));
        closeIPreSet.setName("closeIPreSet"); // NOI18N
        closeIPreSet.setPreferredSize(new Dimension(112, 24));

        jLabel2.setFont(resourceMap.getFont("jLabel2.font")); // NOI18N
        jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel3.setFont(resourceMap.getFont("jLabel3.font")); // NOI18N
        jLabel3.setText(resourceMap.getString("jLabel3.text")); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        resetIPTextField.setText(resourceMap.getString("resetIPTextField.text")); // NOI18N
        resetIPTextField.setFont(resourceMap.getFont("resetIPTextField.font")); // NOI18N
        resetIPTextField.setMinimumSize(new Dimension(121, 21));
        resetIPTextField.setName("resetIPTextField"); // NOI18N

        resetPort.setText(resourceMap.getString("resetPort.text")); // NOI18N
        resetPort.setFont(resourceMap.getFont("resetPort.font")); // NOI18N
        resetPort.setMinimumSize(new Dimension(40, 21));
        resetPort.setName("resetPort"); // NOI18N

        GroupLayout resetIPAddressLayout = new GroupLayout(resetIPAddress.getContentPane());
        resetIPAddress.getContentPane().setLayout(resetIPAddressLayout);
        resetIPAddressLayout.setHorizontalGroup(
            resetIPAddressLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, resetIPAddressLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(resetIPAddressLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(resetIPAddressLayout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addGap(35, 35, 35)
                        .addComponent(resetIPTextField, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE))
                    .addGroup(resetIPAddressLayout.createSequentialGroup()
                        .addGroup(resetIPAddressLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(resetIPContinue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGroup(resetIPAddressLayout.createSequentialGroup()
                                .addComponent(jLabel3)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(resetPort, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE)))
                        .addGap(75, 75, 75)
                        .addComponent(closeIPreSet, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGap(84, 84, 84))
            .addGroup(resetIPAddressLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE)
                .addContainerGap())
        );
        resetIPAddressLayout.setVerticalGroup(
            resetIPAddressLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, resetIPAddressLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 418, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(resetIPAddressLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(resetIPTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(resetIPAddressLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(resetPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(resetIPAddressLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(resetIPContinue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(closeIPreSet, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // FrameView places the panel, menu bar and status bar into the application's main frame
        // when the application shows this view.
        setComponent(mainPanel);
        setMenuBar(menuBar);
        setStatusBar(statusPanel);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Creates the about box on first use, centered over the main frame, and reuses the same
     * instance on later calls.
     */
    @Action
    public void showAboutBox() {
        if (aboutBox == null) {
            JFrame mainFrame = Fluke884xUpgradeApp.getApplication().getMainFrame();
            aboutBox = new Fluke884xUpgradeAboutBox(mainFrame);
            aboutBox.setLocationRelativeTo(mainFrame);
        }
        Fluke884xUpgradeApp.getApplication().show(aboutBox);
    }
    
    

    /**
     * Opens the network settings dialog built in initComponents, making updateIP its default
     * button so pressing Enter starts the connection.
     */
    @Action
    public void showIpSet() {
    	ipSetDialog.getRootPane().setDefaultButton(updateIP);
     	if (ipSetDialog == null) {
            JFrame mainFrame = Fluke884xUpgradeApp.getApplication().getMainFrame();
            ipSetDialog = new Fluke884xUpgradeAboutBox(mainFrame); 
            ipSetDialog.setLocationRelativeTo(mainFrame);
        }
        Fluke884xUpgradeApp.getApplication().show(ipSetDialog);
        
    }
    
    
    /**
     * Closes the settings dialog without connecting; Start stays enabled, so the dialog can be
     * reopened with the same field contents.
     */
    @Action
    public void closeipSetDialog() {
    	ipSetDialog.dispose();
        
    }
    
    /**
     * Closes the reset dialog and connects with whatever address and port the instrument object
     * already holds, without reading the dialog's fields. Success resumes the engine; failure
     * increments Global.firstContact and shows the retry dialog again. Both branches require
     * firstContact below 1000, so once the upgrade has started, for example at 1000, the connect
     * result is ignored and nothing further happens.
     */
    @Action
    public void closeResetIPDialog() {
    	boolean conSuccess = false;
    	resetIPAddress.dispose();
    	conSuccess = upgradeEngine.getInstToUpgrade().connect();
    	if(conSuccess  && Global.firstContact < 1000)
    	{
    		upgradeEngine.resume();
    	}
    	else if (Global.firstContact < 1000)
    	{
    		System.out.println("connect failed");
    	 	System.out.println("go to retry");
    	 	Global.firstContact ++;
    	 	connectRetry();
    	}
    }
    
    /**
     * Applies the entered address and port, connects, and either starts or resumes the upgrade.
     * Global.firstContact picks the fields and the branch: 1 reads the first dialog, any other
     * value the reset dialog. Example: the first connect fails, so firstContact goes from 1 to 2
     * and the retry dialog opens; its Continue calls this again, reads the reset fields and, since
     * 2 is below 1000, starts the upgrade and sets firstContact to 1000. A later reconnect through
     * the reset dialog then only resumes the engine.
     */
    @Action()
    public void startUpdate() 
    {
    try{
        //Kick off the engine
        boolean conSuccess = false;
      // The labels become visible before the port is parsed; if parsing fails they keep the text
      // they had before this call.
      addressDisplay.setVisible(true);
		    portDisplay.setVisible(true);
        
        if (Global.firstContact == 1)
        {
        	upgradeEngine.getInstToUpgrade().setAddress(jFormattedTextField3.getText());
        	// Integer.parseInt throws NumberFormatException for empty or non-numeric port text;
        	// the catch below logs it, and because this happens before setEnabled(false) and the
        	// dispose calls, Start stays enabled and the open dialog stays on screen, although
        	// setAddress has already been applied.
        	upgradeEngine.getInstToUpgrade().setIPCommsPort(Integer.parseInt(jFormattedTextField4.getText()));
        	
        	addressDisplay.setText(jFormattedTextField3.getText());
        	portDisplay.setText(jFormattedTextField4.getText());
        	
        }
        else
        {
        	upgradeEngine.getInstToUpgrade().setAddress(resetIPTextField.getText());
        	upgradeEngine.getInstToUpgrade().setIPCommsPort(Integer.parseInt(resetPort.getText()));
        	
        	addressDisplay.setText(resetIPTextField.getText());
        	portDisplay.setText(resetPort.getText());
        }
        
        // Start is disabled for the whole run; calRemind, finishedUpdate, currentVersion and
        // unreleasedVersion are the handlers that enable it again.
        startUpdate.setEnabled(false);
        // Both dialogs are disposed whichever one the call came from, so neither remains on screen
        // during the connect.
        ipSetDialog.dispose();
        resetIPAddress.dispose();
        
        conSuccess = upgradeEngine.getInstToUpgrade().connect();
        
        // First successful connect: the counter is still below 1000, so the engine thread is
        // started and the upgrade begun, then the counter is set to 1000 to mark that the upgrade
        // is under way.
        if(conSuccess  && Global.firstContact < 1000)
        
    	{
    		doUpgrade();
    		// Set only after doUpgrade returns; if doUpgrade throws, the counter keeps its old
    		// value and the catch below takes over.
    		Global.firstContact = 1000;
    		upgradeEngine.resume();
    	}
    	else if 	(conSuccess == false)
    	{
    	 	Global.firstContact ++;
    	 	connectRetry();
    	}
        
    	else
    	{
    		
    		// Connected while the counter is 1000 or more: the upgrade is already running, so the
    		// engine is only resumed and no second engine thread is started.
    		upgradeEngine.resume();
    	}
    	
        
    }
       
    	catch(Exception e)
    	{
    		// Records the cause in the log and also prints the stack trace to standard error; the
    		// upgrade is not retried from here.
    		thisLogger.error("Upgrade operations failed", e);
    		e.printStackTrace();
    	}
    } 
    
    /**
     * Refills the single shared generic dialog with a title, message and button captions and shows
     * it modally. Continue is made the default button, so Enter acts like pressing it and leads to
     * closeGenericDialog; either button can be hidden, for example simpleReboot hides Exit so the
     * user can only continue.
     */
    @Action
    public void displayGenericDialog(String message, String contButton, String exitButton, boolean cButtonVis, boolean eButtonVis, String dialogTitle)
    {
       	jGenericDialog1.setTitle(dialogTitle);
       	genDialogCont.setText(contButton);
       	genDialogCont.setDefaultCapable(true);
       	jGenericDialog1.getRootPane().setDefaultButton(genDialogCont);
       	genDialogExit.setText(exitButton);
       	genericMessage1.setText(message);
       	// Visibility is set on every call because the dialog object is reused; a button hidden for
       	// one prompt would otherwise stay hidden for the next.
       	genDialogCont.setVisible(cButtonVis);
       	genDialogExit.setVisible(eButtonVis);	 
       	 
        // setModal(true) makes the dialog application-modal, blocking input to the main window
        // while it is open.
        jGenericDialog1.setModal(true);
		jGenericDialog1.validate();
        if (jGenericDialog1 == null) {
            JFrame mainFrame = Fluke884xUpgradeApp.getApplication().getMainFrame();
            jGenericDialog1 = new Fluke884xUpgradeAboutBox(mainFrame); 
            jGenericDialog1.setLocationRelativeTo(mainFrame);
        }
        Fluke884xUpgradeApp.getApplication().show(jGenericDialog1);
    	     
    }
    
    /**
     * Continue handler of the generic dialog, whose effect depends on the shared flags. With
     * Global.firstContact at 1000 the upgrade is under way, so after closing it waits a second and
     * reconnects; with Global.allDone at 1, set by finishedUpdate, it resets the window for the
     * next instrument. At startup both flags hold their initial values, so closing the caution
     * prompt only closes it.
     */
    @Action()
    public void closeGenericDialog() 
    {
       	jGenericDialog1.dispose();
       	if (Global.firstContact == 1000)
       	{
       		
       		// For a button press this runs on the event dispatch thread, which is held for that
       		// second before reconnect is called; an interrupt skips the reconnect and only prints
       		// the stack trace.
       		try
       		{
	       		// pause before reconnecting to the instrument
				Thread.sleep(1000);
				reconnect();
       		}
			
			catch(InterruptedException e)
			{
				e.printStackTrace();
			} 
       	}
       	
       	// finishedUpdate sets firstContact back to 1 together with allDone, so for the completion
       	// dialog only this branch runs and the reconnect branch above is skipped.
       	if (Global.allDone == 1)
       	{
       		addressDisplay.setVisible(false);
       		portDisplay.setVisible(false);
       		jLabelUpdate1.setVisible(false);
    		jLabelUpdate2.setVisible(false);
    		jLabelUpdate3.setVisible(false);
    		jLabelUpdate4.setVisible(false);
    		jLabelUpdate5.setVisible(false);
    	   	progressBar.setValue(0);
    	   	// showMessageDialog blocks until the user dismisses it, so allDone is cleared and the
    	   	// busy animation stopped only after the power-cycle notice has been acknowledged.
    	   	JOptionPane.showMessageDialog(getComponent(), "The software update is complete. Please turn the power\noff and on using the switch on the back of the instrument.", "Update Complete", JOptionPane.INFORMATION_MESSAGE);
    	   	// Clearing allDone keeps later generic prompts from repeating this reset.
    	   	Global.allDone = 0;
    	   	busyIconTimer.stop();
       	}
	 
    }




	/**
	 * Reconnects with the address the instrument object already holds and resumes the engine; on
	 * failure it shows the retry dialog without changing Global.firstContact, so the counter stays
	 * at 1000 and that dialog's Continue later reaches the resume-only branch of startUpdate.
	 */
	public void reconnect() 
	{
		boolean conSuccess = false;
		conSuccess = upgradeEngine.getInstToUpgrade().connect();
		if (conSuccess)
		{
			upgradeEngine.resume();
		}
		else
		{
			connectRetry();
		}
	}
	
	/**
	 * Shows the modal reset dialog with the given prompt. Only the retry flag picks the title:
	 * false uses a fixed title, as in update() where the title passed is null, and true uses the
	 * caller's title. The dialog's Continue runs startUpdate and its Exit quits.
	 */
	@Action
    public void displayResetIP(String prompt, String title, boolean retry, boolean initConn)
	{
		// Reset on every call so Enter triggers Continue in this dialog as well.
		resetIPAddress.getRootPane().setDefaultButton(resetIPContinue);
        if (retry != true)
        {
        	
        	resetIPAddress.setTitle("Reset the 884X IP Address");
        }
        else if (retry == true)
        {
        	
        	resetIPAddress.setTitle(title);
        }
        rsetIPTextArea.setText(prompt);
        // Application-modal like the generic dialog, so the main window takes no input until the
        // user continues or quits.
        resetIPAddress.setModal(true);
        resetIPAddress.validate();
        Fluke884xUpgradeApp.getApplication().show(resetIPAddress);
	}

   /* doUpgrade - this method will start the upgrade routine.
    * it obtains the ipAddr and port information from the dialogs, 
    * starts the engine thread and then calls the engine's doUpgrade.
    */
    private void doUpgrade()throws Exception
    {
    	
    	// Repeats the field choice made in startUpdate; since firstContact has not changed in
    	// between, it sets the same address and port again. Any exception, such as a port parse
    	// failure, propagates to startUpdate's catch.
    	if(Global.firstContact == 1)
    	{
    		upgradeEngine.getInstToUpgrade().setAddress(jFormattedTextField3.getText());
    		upgradeEngine.getInstToUpgrade().setIPCommsPort(Integer.parseInt(jFormattedTextField4.getText()));
    	}
    	else  
    	{
    		upgradeEngine.getInstToUpgrade().setAddress(resetIPTextField.getText());
    		upgradeEngine.getInstToUpgrade().setIPCommsPort(Integer.parseInt(resetPort.getText()));
    	}
    
    	// The engine is a Runnable that gets a new thread here; the thread is started before
    	// doUpgrade is called on the same engine object, and each successful first connect,
    	// including one for a later instrument after firstContact returns to 1, starts another
    	// thread.
    	Thread engineThread = new Thread(upgradeEngine);
    	engineThread.start();
    
    	upgradeEngine.doUpgrade();
    
    }

   
   /*:
    * simpleReboot
    * This method is called when the engine requests a simple reboot of the 884XA.
    */
    private void simpleReboot()
    {
	  // Continue only: the user must power-cycle and then continue, which leads to
	  // closeGenericDialog's one-second wait and reconnect while firstContact is 1000.
	  String rebootMessage = "Please turn the power off and on using the switch on the back of the instrument. DO NOT press the CONTINUE button until the FLUKE DMM Initializing message is cleared on the front panel and the instrument displays measurements.";
	  String continueButton = "Continue";
	  String exitButton = "Exit";
	  boolean contVis = true;
	  boolean exitVis = false;
	  String dialogTitle = "Reboot the 884XA";
	  displayGenericDialog(rebootMessage, continueButton, exitButton, contVis, exitVis, dialogTitle);
	  
    }
    
   /*:
    * calRequired
    * This method displays a calibration warning received from the engine.
    * The user may continue the update or exit.
    */
    private void calRequired(String calReq)
    {
       	// Both buttons are shown, so the user can quit at the calibration warning instead of
       	// continuing.
       	String continueButton = "Continue";
    	String exitButton = "Exit";
    	boolean contVis = true;
    	boolean exitVis = true;
    	String dialogTitle = "Calibration Warning";
    	displayGenericDialog(calReq, continueButton, exitButton, contVis, exitVis, dialogTitle);

    }

   /*:
    * calRemind
    * This method displays a calibration reminder received from the engine
    * and re-enables the start button.
    */
    private void calRemind(String calRem)
    {
       	// Continue only, and Start is enabled again by this handler so the user can begin another
       	// run.
       	String continueButton = "Continue";
    	String exitButton = "Exit";
    	boolean contVis = true;
    	boolean exitVis = false;
    	String dialogTitle = "Calibration Reminder";
    	displayGenericDialog(calRem, continueButton, exitButton, contVis, exitVis, dialogTitle);
    	startUpdate.setEnabled(true);

    }

   /*:
    * finishedUpdate(String) 
    * This method is called when the 884XA upgrade process reports completion.
    * The instrument's upgrade complete message is displayed at this
    * time.
    */
    private void finishedUpdate(String finishMessage)
    {
       	// Prepares the reset and shows the instrument's own completion text from
       	// getUpgradeCompleteMessage. firstContact goes back to 1, so the next run reads the first
       	// dialog again and closing this dialog does not reconnect; allDone becomes 1, so closing
       	// it clears the step labels and progress and stops the busy animation started here.
       	String continueButton = "Continue";
    	String exitButton = "Exit";
    	boolean contVis = true;
    	boolean exitVis = false;
    	Global.firstContact = 1;
    	Global.allDone = 1;
    	busyIconTimer.start();
    	String doneMessage = upgradeEngine.getInstToUpgrade().getUpgradeCompleteMessage();  
    	String dialogTitle = "Final Update Step in Progress";
    	displayGenericDialog(doneMessage, continueButton, exitButton, contVis, exitVis, dialogTitle);
    	startUpdate.setEnabled(true);
    	    	
    }
    
   /*:
    * updateStep(String stNum)
    * This method lights up the view dialog to indicate a specific update process step is in progress.
    */
    private void updateStep(String stNum)
    {
    	// Non-numeric step text makes parseInt throw NumberFormatException. Values 1 to 4 show
    	// their own label and every other value, for example 0 or 6, falls to the last branch and
    	// shows the fifth label. Labels are only shown here, never hidden, so earlier steps stay
    	// lit as later ones appear.
    	int uStep = Integer.parseInt(stNum);
    	if (uStep == 1)
    	{
    		jLabelUpdate1.setVisible(true);
    	} 
    	else if (uStep == 2)
    	{
    		jLabelUpdate2.setVisible(true);
    	} 
    	else if (uStep == 3 )
    	{
    		jLabelUpdate3.setVisible(true);
    	} 
    	else if (uStep == 4)
    	{
    		jLabelUpdate4.setVisible(true);
    	} 
    	else 
    	{
    		jLabelUpdate5.setVisible(true);
    	} 
    }

   /*:
    * updateFail
    * updateFail will be called used to indicate that the update of the 884XA did not complete
    * successfully. Any number of things may have occurred.
    */
    private void updateFail()
    {
 	   	// Hides every step label and zeroes the bar so a failed run leaves no step looking
 	   	// complete.
 	   	jLabelUpdate1.setVisible(false);
	   	jLabelUpdate2.setVisible(false);
	   	jLabelUpdate3.setVisible(false);

	   	jLabelUpdate4.setVisible(false);
	   	jLabelUpdate5.setVisible(false);

	   	progressBar.setValue(0);
	   	String continueButton = "Continue";
    	String exitButton = "Exit";
    	boolean contVis = true;
    	// Continue only; if firstContact is still 1000 when it is pressed, closeGenericDialog
    	// waits a second and tries to reconnect.
    	boolean exitVis = false;
    	String failMessage = "Communication with the instrument has been lost this may be due to network problem. Please close the Update application, turn off the power off and back on using the switch on the back of the instrument and then re-run the Update application.";
    	String dialogTitle = "Failed attempting to communicate";
    	displayGenericDialog(failMessage, continueButton, exitButton, contVis, exitVis, dialogTitle);
		 
    }
    
   /*:
    * private void currentVersion()
    * This method will be called if an attempt to update an instrument running the most recently released code is attempted.
    */
    private void currentVersion()
    {      
       	String continueButton = "Continue";
    	String exitButton = "Exit";
    	boolean contVis = true;
    	boolean exitVis = false;
 	   	// Hides the step labels and zeroes the bar before the message, so the window looks like a
 	   	// fresh start for the next instrument.
 	   	jLabelUpdate1.setVisible(false);
	   	jLabelUpdate2.setVisible(false);
	   	jLabelUpdate3.setVisible(false);   	
	   	jLabelUpdate4.setVisible(false);
	   	jLabelUpdate5.setVisible(false);   	
	   	progressBar.setValue(0);
	   	String doneMessage = "The latest software version is already in use. Press Continue to update another instrument.";
    	String dialogTitle = "Software Update Complete";
    	displayGenericDialog(doneMessage, continueButton, exitButton, contVis, exitVis, dialogTitle);
    	// Start is enabled again so another instrument can be updated.
    	startUpdate.setEnabled(true);
    	
    }
    
   /*:
    * private void unreleasedVersion()
    * This method will be called if the instrument reports an unrecognized software revision.
    */
    private void unreleasedVersion()
    {      
       	String continueButton = "Continue";
    	String exitButton = "Exit";
    	// Continue is hidden and Exit shown, so the dialog's only button quits the application.
    	boolean contVis = false;
    	boolean exitVis = true;

    	jLabelUpdate1.setVisible(false);
	   	jLabelUpdate2.setVisible(false);
	   	jLabelUpdate3.setVisible(false); 	
	   	jLabelUpdate4.setVisible(false);
	   	jLabelUpdate5.setVisible(false); 	
	   	// The bar and step labels are cleared as in currentVersion, leaving no partial progress on
	   	// screen behind the exit prompt.
	   	progressBar.setValue(0);
	   	String doneMessage = "The version of software found in the instrument indicates that hardware modifications are required or that the software must be updated at the factory. Please see the README file for information concerning where to return the instrument for service. Press Exit to close the software update program.";
    	String dialogTitle = "Software Version Check";
    	displayGenericDialog(doneMessage, continueButton, exitButton, contVis, exitVis, dialogTitle);
    	startUpdate.setEnabled(true);
    	
    }
    
    /*:
     * connectRetry()
     * This method displays a reconnection message and the reset IP dialog,
     * directing the user to set up the instrument's LAN port interface.
     */
    @Action()
    private void connectRetry()
    {
       	// Builds the retry prompt from a short failure line followed by the numbered front-panel
       	// steps, then opens the reset dialog with retry set, so it takes the Reconnection Required
       	// title instead of the fixed one.
       	boolean iConnect = false;
       	String retryMessage = "Unable to connect to the instrument. First check your connections.\n";
       	String prompt = "Then perform the following steps.\n\n1) Press INSTR SETUP->PORT IF->SELECT PORT->LAN\n2) Press INSTR SETUP->PORT IF->LAN\n\n3a) If your IP Address is assigned by a DHCP server press the DHCP button until the DHCP soft key is highlighted.\n\nOR\n\n3b) If your IP address is not assigned by a DHCP server, Press IP_ADDR then enter a static IP address using the keys F1 through F4. When finished press ENTER.\n\n4) Turn the 884x off and on using the power switch on the back of the instrument.\n5) Wait for the FLUKE DMM Initializing message to clear and for the instrument to display measurements.\n6) Press INSTR SETUP->PORT IF->LAN->IP_ADDR\n7) Input the IP Address on the instrument front panel into the box below labeled IP Address.\n8) Press INSTR SETUP->PORT IF->LAN->MORE->PORT #\n9) Input the port number into the box below labeled Port Number.\n10) When you have completed these steps press the Continue button.\n\nPressing the Exit button will terminate the download program and may result in a non-functional instrument. See the Trouble Shooting section in the README file for further information.";
       	String dlogTitle = "Reconnection Required";
       	prompt = retryMessage + prompt;
       	boolean rtry = true;
       	displayResetIP(prompt, dlogTitle, rtry, iConnect);
	 
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel addressDisplay;
    private JButton closeIPSet;
    /**
     * Exit button of the reset dialog, bound to the quit action.
     */
    private JButton closeIPreSet;
    private JButton exitApp;
    /**
     * Continue button of the shared generic dialog; its caption and visibility are set per prompt
     * by displayGenericDialog.
     */
    private JButton genDialogCont;
    /**
     * Exit button of the shared generic dialog, bound to quit and hidden for prompts that only
     * allow continuing.
     */
    private JButton genDialogExit;
    private JTextArea genericMessage1;
    /**
     * First network dialog, opened by the Start button; its updateIP button runs startUpdate.
     */
    private JDialog ipSetDialog;
    /**
     * Address typed into ipSetDialog, read by startUpdate and doUpgrade while Global.firstContact
     * is 1.
     */
    private JFormattedTextField jFormattedTextField3;
    /**
     * Port typed into ipSetDialog; parsed with Integer.parseInt, so it must hold a decimal number.
     */
    private JFormattedTextField jFormattedTextField4;
    /**
     * The one generic prompt dialog, refilled by displayGenericDialog for the caution, reboot,
     * calibration, completion, failure and version prompts.
     */
    private JDialog jGenericDialog1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JLabel jLabel7;
    /**
     * Step labels one to five are hidden at start, on failure, on the version checks and on
     * completion, and shown one by one by updateStep.
     */
    private JLabel jLabelUpdate1;
    private JLabel jLabelUpdate2;
    private JLabel jLabelUpdate3;
    private JLabel jLabelUpdate4;
    private JLabel jLabelUpdate5;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JTextArea jTextArea1;
    private JTextField jTextField1;
    private JTextField jTextField2;
    private JTextField jTextField3;
    private JTextField jTextField4;
    private JPanel mainPanel;
    private JMenuBar menuBar;
    /**
     * Shows the port used for the connection, next to addressDisplay.
     */
    private JLabel portDisplay;
    /**
     * Set by engine PROGRESS_BAR messages and by framework task progress; zeroed on failure, on
     * the version checks and on completion.
     */
    private JProgressBar progressBar;
    /**
     * Reset and retry dialog opened by displayResetIP, both for engine requests and after failed
     * connects.
     */
    private JDialog resetIPAddress;
    private JButton resetIPContinue;
    /**
     * Address read by startUpdate and doUpgrade whenever Global.firstContact is not 1.
     */
    private JFormattedTextField resetIPTextField;
    /**
     * Port read together with resetIPTextField; like the first port field it must parse as a
     * decimal integer.
     */
    private JFormattedTextField resetPort;
    private JTextArea rsetIPTextArea;
    /**
     * Main window button that opens ipSetDialog; it is disabled while an update runs and enabled
     * again by the completion, reminder and version handlers.
     */
    private JButton startUpdate;
    private JLabel statusAnimationLabel;
    private JLabel statusMessageLabel;
    private JPanel statusPanel;
    private JButton updateIP;
    // End of variables declaration//GEN-END:variables

    private JDialog aboutBox;
    
    // Wizard-generated "status" widget variables
    private final Timer messageTimer;
    /**
     * Animates statusAnimationLabel; started and stopped both by the task-monitor listener and by
     * engine state, completion and reset code.
     */
    private final Timer busyIconTimer;
    /**
     * Icon shown whenever no framework task is busy; restored on a task's done event.
     */
    private final Icon idleIcon;
    /**
     * Fifteen animation frames loaded in the constructor; the array length also serves as the
     * modulus of the frame counter.
     */
    private final Icon[] busyIcons = new Icon[15];
    /**
     * Current animation frame, reset to 0 when a task starts while the timer is not already
     * running.
     */
    private int busyIconIndex = 0;
}
