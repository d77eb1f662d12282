/*
 * A modal Swing dialog that either edits a configuration object through a MediaConfigPanel placed
 * in a single tab, or, when built with null, shows only a "service running" message with a QUIT
 * button. The dialog is owned by an undecorated JFrame that is shown off screen at size zero and
 * carries the dialog's title. Whenever that frame is activated, it brings the dialog to the front.
 * Apply writes the configuration only after the panel accepts its values, and Reset asks the panel
 * to reset. QUIT or closing the window disposes both the dialog and its owner frame.
 */
package com.dratetro.dms.MoveMediaService;

import com.dratetro.workgroup.configuration.ConfigurationObject;
import com.dratetro.workgroup.configuration.ConfigurationServiceException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

public class MoveMediaServiceConfigDialog extends JDialog
{
    private static final Logger s_logger = Logger.getLogger( MoveMediaServiceConfigDialog.class.getPackage().getName() );
	/**
	 * Set from getOwner() in the constructor, so it is never null after construction; onQuit
	 * disposes it together with the dialog.
	 */
	private JFrame m_ownerFrame = null;

	private JPanel m_jContentPane = null;
	private JPanel m_buttonPanel = null;
    private JButton m_applyButton = null;
    private JButton m_resetButton = null;
	private JButton m_quitButton = null;
	
    /**
     * Holds the only MediaConfigPanel and shows it in a one-tab JTabbedPane; it exists only when a
     * configuration object was supplied.
     */
    private static class AutoConfigPanel extends JPanel {
        private MediaConfigPanel moveMediaConfigPanel;
        
        public AutoConfigPanel(ConfigurationObject configurationObject) {
            moveMediaConfigPanel = new MediaConfigPanel(configurationObject);

            JTabbedPane tabbedPane = new JTabbedPane();
            tabbedPane.addTab("MoveMedia Service", null, moveMediaConfigPanel, "Set up MoveMedia service");

            add(tabbedPane);
        }

        /**
         * Returns the inner panel's verdict unchanged, and the Apply handler writes the
         * configuration object only on true.
         */
        public boolean apply() {
            s_logger.info("MoveMediaServiceConfigDialog apply");

            if (moveMediaConfigPanel.apply())
            {
                return true;
            }
            
            return false;
        }

        public void reset() {
            moveMediaConfigPanel.reset();
        }
    }

    /**
     * Both stay null in message-only mode; getJContentPane and getButtonPanel branch on
     * autoConfigPanel to choose the layout and the buttons.
     */
    private AutoConfigPanel autoConfigPanel = null;
    private ConfigurationObject configurationObject = null;

    private JTextArea m_messageTextArea = null;
    
	/**
	 * @param configurationObject configuration to edit, or null to show only the running message
	 */
	public MoveMediaServiceConfigDialog(ConfigurationObject configurationObject) {
		// The dialog is owned by a fresh JFrame, so the cast on the next line always holds.
		super(new JFrame());
		m_ownerFrame = (JFrame) getOwner();
        // setUndecorated is legal only while the frame is not yet displayable, which is why it
        // runs here, before showOwner makes it visible.
        m_ownerFrame.setResizable(false);
        m_ownerFrame.setUndecorated(true);

        // Must run before initialize(), because the content pane and button panel are built there
        // and test autoConfigPanel.
        if (configurationObject != null) {
            this.configurationObject = configurationObject;

            autoConfigPanel = new AutoConfigPanel(configurationObject);
        }
        
		// Keeps the modal dialog above its off-screen owner whenever the owner is activated.
		WindowListener ownerListener = new WindowAdapter()
			{
				public void windowActivated(WindowEvent e)
				{
					toFront();
				}
			};
		
		m_ownerFrame.addWindowListener(ownerListener);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				onQuit();
			}
		});

		// Runs last so that the config panel and the listeners already exist when the content is
		// built and the owner is shown.
		initialize();		
	}

	/**
	 * Shows the invisible owner frame off screen.
	 */
	protected void showOwner()
	{
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		// Places the frame past the bottom-right corner of the screen; for a 1920x1080 screen it
		// lands at (2020, 2080) with size 0x0, so it is never seen.
		m_ownerFrame.setLocation(dim.width+100, dim.height+1000);
		m_ownerFrame.setSize(0, 0);
		// Copies the dialog's title, which initialize has already set to "Auto" before calling
		// this method.
		m_ownerFrame.setTitle(getTitle());
		m_ownerFrame.setVisible(true);
	}

	private void initialize()
	{
		// Being modal, show() blocks the caller until the dialog is disposed, which the
		// application mode in MoveMediaService relies on before exiting.
		setModal(true);
		setResizable(true);
		setName("ServiceRunningDialog");
        setTitle("Auto");
        // The same size is used as the size, the preferred size and the minimum size, so the
        // resizable dialog can grow but never shrinks below 650x680.
        Dimension dim = new Dimension(650, 680);
		setSize(dim);
		setPreferredSize(dim);
		setMinimumSize(dim);
		setContentPane(getJContentPane());

		addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					s_logger.info("windowClosing()");
					onQuit();
				}
			});

		showOwner();
	}

	/**
	 * Built once. Buttons go to the south, and either the read-only message or the tabbed config
	 * panel goes to the north.
	 */
	private JPanel getJContentPane()
	{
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
	 * 
	 * @return JPanel
	 */
	private JPanel getButtonPanel()
	{
		// QUIT is always added; Apply and Reset appear only when a configuration object exists.
		if (m_buttonPanel == null)
		{
			m_buttonPanel = new JPanel();
			m_buttonPanel.add(getQuitButton());

            if (autoConfigPanel != null)
            {
                // add an apply button
                m_applyButton = new JButton("Apply");
                m_buttonPanel.add(m_applyButton);
                m_applyButton.addActionListener(new ActionListener()
                    {
                        /**
                         * Method actionPerformed.
                         * @param e ActionEvent
                         */
                        public void actionPerformed(ActionEvent e)
                        {
                            s_logger.info("actionPerformed()");
                            // The configuration object is written only after the panel accepted
                            // its values; a failed write is logged at INFO, shown to the user,
                            // and the dialog stays open.
                            if (autoConfigPanel.apply())
                            {
                                try
                                {
                                    // configurationObject is non-null here, because
                                    // autoConfigPanel is created in the same branch that sets it.
                                    configurationObject.apply();
                                }
                                catch (ConfigurationServiceException ce)
                                {
                                    s_logger.log(Level.INFO, "failed to apply", ce);
                                    JOptionPane.showMessageDialog(MoveMediaServiceConfigDialog.this,
                                        "The settings could not be saved: " + ce.getMessage(),
                                        getTitle(), JOptionPane.ERROR_MESSAGE);
                                }
                            }
                        }
                    });

                // add a reset button
                m_resetButton = new JButton("Reset");
                m_buttonPanel.add(m_resetButton);
                m_resetButton.addActionListener(new ActionListener()
                    {
                        /**
                         * Method actionPerformed.
                         * @param e ActionEvent
                         */
                        public void actionPerformed(ActionEvent e)
                        {
                            s_logger.info("actionPerformed()");
                            // Calls only the panel's reset; the configuration object is not
                            // written.
                            autoConfigPanel.reset();
                        }
                    });

            }
		}
		
		return m_buttonPanel;
	}

	/**
	 * 
	 * @return JButton
	 */
    private JButton getQuitButton()
	{
		if (m_quitButton == null)
		{
			m_quitButton = new JButton();
			m_quitButton.setText("QUIT");
			m_quitButton.addActionListener(new ActionListener()
				{
					/**
					 * Method actionPerformed.
					 * @param e ActionEvent
					 */
					public void actionPerformed(ActionEvent e)
					{
						s_logger.info("actionPerformed()");
						onQuit();
					}
				});
		}
		
		return m_quitButton;
	}

	/**
	 * 
	 * @return JTextArea
	 */
    private JTextArea getMessageTextArea()
	{
		// Non-editable, word-wrapped text with the window background color, so it reads as a label
		// rather than an input field.
		if (m_messageTextArea == null)
		{
			m_messageTextArea = new JTextArea();
			m_messageTextArea.setText("The MoveMedia service is running.  Press [QUIT] to shut down the service.");
			m_messageTextArea.setBackground(SystemColor.window);
			m_messageTextArea.setEditable(false);
			m_messageTextArea.setLineWrap(true);
			m_messageTextArea.setWrapStyleWord(true);
		}
		
		return m_messageTextArea;
	}
	

	/**
	 * Disposes the dialog and its owner frame, which stood off screen.
	 */
	private void onQuit()
	{
		// Disposing the modal dialog ends its blocking show(); the owner frame is disposed right
		// after so that no window is left behind.
		dispose();
		m_ownerFrame.dispose();
	}
}
