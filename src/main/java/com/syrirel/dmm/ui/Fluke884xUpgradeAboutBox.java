/*
 * A modal, fixed-size About dialog built from the application framework's resource map and action
 * map. It holds a title label, a version label filled from Constants.appVersion, and a Close
 * button bound to closeAboutBox. The constructor builds the components before making closeButton
 * the default button, so Enter closes the dialog. That order matters because closeButton is
 * assigned only inside initComponents.
 */
package com.syrirel.dmm.ui;

import com.syrirel.dmm.common.Constants;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * The About box: shows the application's title and version, and closes with its button.
 */
public class Fluke884xUpgradeAboutBox extends JDialog {

    public Fluke884xUpgradeAboutBox(Frame parent) {
        super(parent);
        initComponents();
        getRootPane().setDefaultButton(closeButton);
    }

    @Action
    public void closeAboutBox() {
        dispose();
    }

    /**
     * Texts come from resources/Fluke884xUpgradeAboutBox.properties; the version is
     * Constants.appVersion.
     */
    private void initComponents() {
        ResourceMap resourceMap = Application.getInstance(Fluke884xUpgradeApp.class).getContext().getResourceMap(Fluke884xUpgradeAboutBox.class);
        ActionMap actionMap = Application.getInstance(Fluke884xUpgradeApp.class).getContext().getActionMap(Fluke884xUpgradeAboutBox.class, this);

        setTitle(resourceMap.getString("title")); // NOI18N
        setModal(true);
        setName("aboutBox"); // NOI18N
        setResizable(false);

        JLabel appTitleLabel = new JLabel(resourceMap.getString("Application.title"), SwingConstants.CENTER); // NOI18N
        appTitleLabel.setFont(resourceMap.getFont("appTitleLabel.font")); // NOI18N
        appTitleLabel.setName("appTitleLabel"); // NOI18N

        // The resource text is formatted with the version as its argument; MainWindowTest expects
        // it to read "Version " followed by Constants.appVersion.
        JLabel versionLabel = new JLabel(resourceMap.getString("versionLabel.text", Constants.appVersion), SwingConstants.CENTER); // NOI18N
        versionLabel.setName("versionLabel"); // NOI18N

        closeButton = new JButton(actionMap.get("closeAboutBox")); // NOI18N
        closeButton.setName("closeButton"); // NOI18N

        // One column with any number of rows and 8 pixels between them, so both labels and the
        // button stack at one width; the empty border pads 12 above and below and 24 at each side.
        JPanel panel = new JPanel(new GridLayout(0, 1, 0, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 24, 12, 24));
        panel.add(appTitleLabel);
        panel.add(versionLabel);
        panel.add(closeButton);
        getContentPane().add(panel);
        pack();
    }

    private JButton closeButton;
}
