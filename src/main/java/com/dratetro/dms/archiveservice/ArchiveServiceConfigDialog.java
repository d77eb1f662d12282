/*
 * Shows a modal settings dialog for the archive service, owned by a hidden, undecorated frame that
 * the dialog creates for itself. When a configuration object is given, a media settings panel is
 * placed in a tab, and the dialog offers Apply, Reset and QUIT. Apply first lets the panel accept
 * its values, then saves the configuration object and reports a failed save in a message box.
 * Without a configuration object the dialog shows only a read-only notice and QUIT. The
 * constructor sets the settings panel before initialize builds the content, and both QUIT and
 * closing the window dispose the dialog together with its owner frame.
 */
package com.dratetro.dms.archiveservice;

import com.dratetro.dms.MoveMediaService.MediaConfigPanel;
import com.dratetro.workgroup.configuration.ConfigurationObject;
import com.dratetro.workgroup.configuration.ConfigurationServiceException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

public class ArchiveServiceConfigDialog extends JDialog
{

    //	 Capture subcomponent loggers
    private final static Logger s_logger =
            Logger.getLogger(ArchiveServiceConfigDialog.class.getPackage().getName());

    /**
     * Hidden owner frame created in the constructor; onQuit disposes it along with the dialog.
     */
    private JFrame m_ownerFrame = null;
    private JPanel m_jContentPane = null;
    private JPanel m_buttonPanel = null;
    private JButton m_applyButton = null;
    private JButton m_resetButton = null;
    private JButton m_quitButton = null;
    /**
     * Stays null when the constructor got no configuration object; getJContentPane and
     * getButtonPanel test it to choose between the settings layout and the plain notice layout.
     */
    private AutoConfigPanel autoConfigPanel = null;
    /**
     * Saved by the Apply button only after the panel has accepted its values.
     */
    private ConfigurationObject configurationObject = null;

    /**
     * Places one media settings panel in a tabbed pane and passes apply and reset on to it.
     */
    private static class AutoConfigPanel extends JPanel
    {
        private MediaConfigPanel ArchiveConfigPanel;

        public AutoConfigPanel(ConfigurationObject configurationObject)
        {
            // Create Panels
            ArchiveConfigPanel = new MediaConfigPanel(configurationObject);

            // Arrange panels into a tabbed pane
            JTabbedPane tabbedPane = new JTabbedPane();
            tabbedPane.addTab("Avid Archive Service", null, ArchiveConfigPanel,
                "Set up Archive service");

            add(tabbedPane);

        }

        /**
         * Returns the media panel's own apply result, so a false answer from the panel stops the
         * dialog from saving.
         */
        public boolean apply()
        {
            ArchiveServiceConfigDialog.s_logger.info("ArchiveServiceConfigDialog apply");
            if (ArchiveConfigPanel.apply())
            {
                return true;
            }

            else
            {
                return false;
            }

        }

        public void reset()
        {
            ArchiveConfigPanel.reset();
        }
    } // end private class AutoConfigPanel

    /**
     * Read-only notice shown in place of the settings panel when there is no configuration object;
     * it is built lazily.
     */
    private JTextArea m_messageTextArea = null;

    public ArchiveServiceConfigDialog(ConfigurationObject configurationObject)
    {
        // The dialog creates its own frame as owner, which is why the cast of getOwner below
        // always succeeds.
        super(new JFrame());

        m_ownerFrame = (JFrame) getOwner();
        m_ownerFrame.setResizable(false);
        // Undecorated can only be set before the frame becomes displayable, so it is set here,
        // before showOwner makes the frame visible.
        m_ownerFrame.setUndecorated(true);

        if (null != configurationObject)
        {
            this.configurationObject = configurationObject;
            autoConfigPanel = new AutoConfigPanel(configurationObject);

        }

        // Whenever the hidden owner frame is activated, the dialog is raised so that it stays in
        // front of its owner.
        WindowListener ownerListener = new WindowAdapter()
        {
            @Override
            public void windowActivated(WindowEvent e)
            {
                toFront();
            }
        };
        m_ownerFrame.addWindowListener(ownerListener);

        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                onQuit();
            }
        });

        // Runs last so that autoConfigPanel is already set when initialize builds the content
        // pane.
        initialize();
    }

    /**
     * Makes the owner frame visible at zero size, at a point past the screen's width and height,
     * so it takes up no visible area; it also gets the dialog's title.
     */
    protected void showOwner()
    {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        m_ownerFrame.setLocation(dim.width + 100, dim.height + 1000);
        m_ownerFrame.setSize(0, 0);
        m_ownerFrame.setTitle(getTitle());
        m_ownerFrame.setVisible(true);
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize()
    {
        this.setModal(true);
        this.setResizable(true);
        this.setName("ServiceRunningDialog");
        this.setTitle("Auto");

        // The same 650 by 680 size serves as size, preferred size and minimum size, so the user
        // can enlarge the dialog but not shrink it below this.
        Dimension dim = new Dimension(650, 680);
        this.setSize(dim);
        this.setPreferredSize(dim);
        this.setMinimumSize(dim);
        this.setContentPane(getJContentPane());

        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                s_logger.info("windowClosing()");
                onQuit();
            }
        });

        // Only the owner frame becomes visible here; the caller still has to show the dialog
        // itself.
        showOwner();
    }

    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane()
    {
        // Built once; the settings panel or the notice goes north and the buttons go south,
        // depending on whether a configuration object was supplied.
        if (m_jContentPane == null)
        {
            m_jContentPane = new JPanel();
            m_jContentPane.setLayout(new BorderLayout());
            m_jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
            if (autoConfigPanel == null)
            {
                m_jContentPane.add(getMessageTextArea(), BorderLayout.NORTH);
            }
            else
            {
                m_jContentPane.add(autoConfigPanel, BorderLayout.NORTH);
            }
        }

        return m_jContentPane;
    }

    /**
     * This method initializes buttonPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getButtonPanel()
    {
        if (m_buttonPanel == null)
        {
            // The default flow layout puts QUIT first, then Apply and Reset when they exist.
            m_buttonPanel = new JPanel();

            //	flow layout
            m_buttonPanel.add(getQuitButton());
            // Apply and Reset are created only together with a settings panel, so their listeners
            // use autoConfigPanel and configurationObject without null checks.
            if (autoConfigPanel != null)
            {

                m_applyButton = new JButton("Apply");
                m_buttonPanel.add(m_applyButton);

                m_applyButton.addActionListener(new java.awt.event.ActionListener()
                {
                    @Override
                    public void actionPerformed(java.awt.event.ActionEvent e)
                    {
                        s_logger.info("actionPerformed()");
                        // The configuration object is saved only after the panel accepts its
                        // values; a false result from the panel skips the save, and a failed
                        // save is shown to the user.
                        if (autoConfigPanel.apply())
                        {
                            try
                            {
                                configurationObject.apply();
                            }
                            catch (ConfigurationServiceException ce)
                            {
                                // The failure is logged at FINE, printed and shown to the user,
                                // while the dialog stays open so the values can be corrected and
                                // applied again.
                                s_logger.log(Level.FINE, ce.getMessage(), ce);
                                ce.printStackTrace();
                                JOptionPane.showMessageDialog(ArchiveServiceConfigDialog.this,
                                        "The settings could not be saved: " + ce.getMessage(),
                                        getTitle(), JOptionPane.ERROR_MESSAGE);

                            }
                        }
                    }
                });

                m_resetButton = new JButton("Reset");
                m_buttonPanel.add(m_resetButton);
                m_resetButton.addActionListener(new java.awt.event.ActionListener()
                {
                    @Override
                    public void actionPerformed(java.awt.event.ActionEvent e)
                    {
                        s_logger.info("actionPerformed()");
                        // Hands the reset to the media panel; nothing is saved.
                        autoConfigPanel.reset();
                    }
                });
            }
        }
        return m_buttonPanel;
    }

    /**
     * This method initializes quitButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getQuitButton()
    {
        if (m_quitButton == null)
        {
            // Created once and used by both layouts; its action is the same as closing the window.
            m_quitButton = new JButton();
            m_quitButton.setText("QUIT");
            m_quitButton.addActionListener(new java.awt.event.ActionListener()
            {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e)
                {
                    s_logger.info("actionPerformed()");

                    onQuit();
                }
            });
        }
        return m_quitButton;
    }

    /**
     * This method initializes messageTextArea
     * 
     * @return javax.swing.JTextArea
     */
    private JTextArea getMessageTextArea()
    {
        if (m_messageTextArea == null)
        {
            m_messageTextArea = new JTextArea();
            // The text names the QUIT label set in getQuitButton, so the two must change together.
            m_messageTextArea
                    .setText("The Archive service is running.  Press [QUIT] to shut down the service.");
            // Uses the system window colour and wraps at word boundaries, so the non-editable
            // notice reads like a label.
            m_messageTextArea.setBackground(SystemColor.window);
            m_messageTextArea.setEditable(false);
            m_messageTextArea.setLineWrap(true);
            m_messageTextArea.setWrapStyleWord(true);
        }
        return m_messageTextArea;
    }

    private void onQuit()
    {
        // Disposing the modal dialog returns control to the code that showed it; its owner frame
        // goes with it.
        this.dispose();
        m_ownerFrame.dispose();
    }
}
