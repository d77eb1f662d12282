/*
 * Builds a modal Swing dialog for configuring the restore service, owned by an undecorated,
 * zero-sized frame placed off screen. Given a configuration object, the dialog shows a tabbed
 * media configuration panel with Quit, Apply and Reset buttons, and Apply pushes the panel's
 * values into that object. Given null, it shows only a running-service message and a Quit button.
 * The constructor must create the configuration panel before initialize runs, because the lazily
 * built content and button panels pick their layout by checking whether that panel exists.
 * Quitting or closing the dialog disposes both the dialog and its owner frame.
 */
package com.dratetro.dms.restoreservice;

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
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * The RestoreServiceConfigDialog class is responsible for rendering the Restore Service configuration dialog.
 */
@SuppressWarnings("serial")
public class RestoreServiceConfigDialog extends JDialog
{
    private static final Logger s_logger = Logger.getLogger(RestoreServiceConfigDialog.class.getPackage().getName());

    /**
     * Hidden parent window created in the constructor. It gets the dialog's title and is disposed
     * together with the dialog in onQuit.
     */
    private JFrame         m_ownerFrame    = null;
    private WindowListener m_ownerListener = null;

    private JPanel  m_jContentPane = null;
    private JPanel  m_buttonPanel = null;
    private JButton m_applyButton = null;
    private JButton m_resetButton = null;
    private JButton m_quitButton = null;

    /**
     * Stays null when the constructor receives no configuration object. That null is what makes
     * the dialog show the message text and leave out Apply and Reset.
     */
    private AutoConfigPanel autoConfigPanel = null;
    private ConfigurationObject configurationObject = null;

    /**
     * The AutoConfigPanel class provides controls for the Restore service configuration.
     */
    private static class AutoConfigPanel extends JPanel
    {
        private   MediaConfigPanel  RestoreConfigPanel;

        /**
         * Constructor method.
         * 
         * @Param  configurationObject  The ConfigurationObject for the service.
         */
        public AutoConfigPanel(ConfigurationObject configurationObject)
        {
            RestoreConfigPanel = new MediaConfigPanel(configurationObject);
            
            JTabbedPane tabbedPane = new JTabbedPane();

            tabbedPane.addTab("Avid Restore Service", null, RestoreConfigPanel, "Set up Restore service");

            add(tabbedPane);
        }

        /**
         * This method causes the dialog to save the data displayed to the ConfigurationObject.
         */
        public boolean apply()
        {
            s_logger.info("RestoreServiceConfigDialog apply");
            if (RestoreConfigPanel.apply())
            {
                return true;
            }
            return false;
        }
        
        /**
         * This method causes the dialog to reset the data displayed to that contained by the ConfigurationObject.
         */
        public void reset()
        {
            RestoreConfigPanel.reset();
        }
    }

    private JTextArea m_messageTextArea = null;

    /**
     * Constructor method.
     * 
     * @param  configurationObject  The ConfigurationObject for the service.
     */
    public RestoreServiceConfigDialog(ConfigurationObject configurationObject)
    {
        // The owner frame is created here so it can be captured below. It is made undecorated
        // before showOwner makes it visible, because a frame's decoration cannot be changed once
        // it is displayable.
        super(new JFrame());
        m_ownerFrame = (JFrame) getOwner();
        m_ownerFrame.setResizable(false);
        m_ownerFrame.setUndecorated(true);
        
        if (configurationObject != null)
        {
            this.configurationObject = configurationObject;
            autoConfigPanel = new AutoConfigPanel(configurationObject);
        }

        // When the user activates the owner frame, the dialog is raised above it, so the visible
        // dialog is never left behind its hidden parent.
        m_ownerListener = new WindowAdapter()
        {
            public void windowActivated(WindowEvent e)
            {
                RestoreServiceConfigDialog.this.toFront();
            }
        };

        m_ownerFrame.addWindowListener(m_ownerListener);

        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                onQuit();
            }
        });

        // Must run after autoConfigPanel is assigned, since the content and button panels built
        // during initialize read it.
        initialize();
    }

    /**
     * This method causes the enclosing window owner to be displayed in the correct location.
     */
    protected void showOwner()
    {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

        // Moves the frame just past the bottom-right corner of the screen and gives it zero size,
        // so it is visible without being seen. On a 1920x1080 screen it lands at (2020, 2080).
        m_ownerFrame.setLocation(dim.width + 100, dim.height + 1000);
        m_ownerFrame.setSize(0, 0);
        // Copies the dialog's title, which initialize has already set to "Auto" before it calls
        // this method.
        m_ownerFrame.setTitle(getTitle());
        m_ownerFrame.setVisible(true);
    }

    /**
     * This method initializes this.
     */
    private void initialize()
    {
        this.setModal(true);
        this.setResizable(true);
        this.setName("ServiceRunningDialog");
        this.setTitle("Auto");
        // The same 650x680 value is used as size, preferred size and minimum size, so the
        // resizable dialog can grow but never shrink below it.
        Dimension dim = new Dimension(650, 680);
        this.setSize(dim);
        this.setPreferredSize(dim);
        this.setMinimumSize(dim);
        this.setContentPane(getJContentPane());

        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                s_logger.info("windowClosing()");
                onQuit();
            }
        });

        // Called last so the owner receives the final title. The dialog itself is not shown here,
        // and because it is modal, a later setVisible(true) will block its caller.
        showOwner();
    }

    /**
     * This method initializes m_jContentPane.
     * 
     * @return javax.swing.JPanel jContentPane.
     */
    private JPanel getJContentPane()
    {
        if (m_jContentPane == null)
        {
            m_jContentPane = new JPanel();
            m_jContentPane.setLayout(new BorderLayout());

            m_jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
            // With no configuration panel, the read-only message takes the top area instead. The
            // buttons stay at the bottom either way.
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

    private JPanel getButtonPanel()
    {
        if (m_buttonPanel == null)
        {
            m_buttonPanel = new JPanel();
            // Quit is always present. Apply and Reset are added only when there is a configuration
            // panel for them to act on.
            m_buttonPanel.add(getQuitButton());
            
            if (autoConfigPanel != null)
            {  
                m_applyButton = new JButton("Apply");
                m_buttonPanel.add(m_applyButton);
                m_applyButton.addActionListener(new java.awt.event.ActionListener()
                {
                    public void actionPerformed(java.awt.event.ActionEvent e)
                    {
                        s_logger.info("actionPerformed()");
                        // The configuration object is applied only when the panel accepted its
                        // values, so a rejected edit is never sent on; a failed apply is shown
                        // to the user.
                        if (autoConfigPanel.apply())
                        {
                            try
                            {
                                configurationObject.apply();
                            }
                            catch (ConfigurationServiceException ce)
                            {
                                // The stack trace goes to standard error, and the message dialog
                                // gives the user the exception text under the dialog's title.
                                ce.printStackTrace();
                                JOptionPane.showMessageDialog(RestoreServiceConfigDialog.this,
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
                    public void actionPerformed(java.awt.event.ActionEvent e)
                    {
                        s_logger.info("actionPerformed()");
                        // Only the panel's displayed values are reset. The configuration object
                        // itself is not applied or changed here.
                        autoConfigPanel.reset();
                    }
                });
            }
        }

        return m_buttonPanel;
    }

    private JButton getQuitButton()
    {
        // Built once and reused, so repeated calls to getButtonPanel never attach a second action
        // listener.
        if (m_quitButton == null)
        {
            m_quitButton = new JButton();
            m_quitButton.setText("QUIT");
            m_quitButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent e)
                {
                    s_logger.info("actionPerformed()");
                    onQuit();
                }
            });
        }
        return m_quitButton;
    }

    private JTextArea getMessageTextArea()
    {
        if (m_messageTextArea == null)
        {
            m_messageTextArea = new JTextArea();
            m_messageTextArea.setText("The Restore service is running.  Press [QUIT] to shut down the service.");
            // The window system color and the disabled editing make the wrapped text read as a
            // plain label instead of an input field.
            m_messageTextArea.setBackground(SystemColor.window);
            m_messageTextArea.setEditable(false);
            m_messageTextArea.setLineWrap(true);
            m_messageTextArea.setWrapStyleWord(true);
        }
        return m_messageTextArea;
    }

    /**
     * Disposes the dialog and the hidden owner frame with its listener.
     */
    private void onQuit()
    {
        // The dialog is disposed first and then its owner frame. Without the second call, the
        // off-screen frame would stay open after the dialog is gone.
        dispose();
        m_ownerFrame.dispose();
    }
}
