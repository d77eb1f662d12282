package com.dratetro.dms.CopyMediaService;

import com.dratetro.dms.MoveMediaService.MediaConfigPanel;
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

/**
 * This Dialog class displays the configuration panel that we configure a <code>CopyMediaService</code> instance.
 */
public class CopyMediaServiceConfigDialog extends JDialog {

	/**
	 * Its logger is static so the static nested AutoConfigPanel can use it too.
	 */
	private static final Logger s_logger = Logger.getLogger(CopyMediaServiceConfigDialog.class.getPackage().getName());

	//---- State data.

	private JFrame m_ownerFrame = null;
	private JPanel m_jContentPane = null;
	private JPanel m_buttonPanel = null;
	private JButton m_applyButton = null;
	private JButton m_resetButton = null;
	private JButton m_quitButton = null;

	private AutoConfigPanel autoConfigPanel = null;
	private ConfigurationObject configurationObject = null;

	/**
	 * Static nested class, so it holds no reference to the dialog; it wraps one media config panel
	 * inside a tab.
	 */
	private static class AutoConfigPanel extends JPanel {
		private MediaConfigPanel copyMediaConfigPanel;
		public AutoConfigPanel(ConfigurationObject configurationObject) {
			this.copyMediaConfigPanel = new MediaConfigPanel(configurationObject);
			JTabbedPane tabbedPane = new JTabbedPane();
			tabbedPane.addTab("CopyMedia Service",
							 null, this.copyMediaConfigPanel, "Set up CopyMedia service");
			this.add(tabbedPane);
		}

		public boolean apply() {
			s_logger.info("CopyMediaServiceConfigDialog apply");
			boolean ret = false;

			if ( this.copyMediaConfigPanel.apply() ) {
				ret = true;
			}
			return ret;
		}

		public void reset() {
			this.copyMediaConfigPanel.reset();
		}
	}

	private JTextArea m_messageTextArea = null;

	/**
	 * Constructor.
	 *
	 */
	public CopyMediaServiceConfigDialog(ConfigurationObject configurationObject) {
		// A hidden frame owns the dialog so the dialog gets a taskbar entry that can be placed off
		// screen.
		super(new JFrame());
		m_ownerFrame = (JFrame) this.getOwner();

		// Hide the owner when it's opened.
		m_ownerFrame.setResizable(false);
		// setUndecorated must be called before the frame is first shown; showOwner() does that
		// later.
		m_ownerFrame.setUndecorated(true);

		// With a null configuration, no config panel or Apply/Reset buttons are made; only the
		// message and Quit show.
		if ( null != configurationObject ) {
			this.configurationObject = configurationObject;
			this.autoConfigPanel = new AutoConfigPanel(configurationObject);
		}

		// Bring this dialog to the front when the owner is activated.
		WindowListener ownerListener = new WindowAdapter() {
			@Override
			public void windowActivated(WindowEvent e) {
				// Activating the hidden owner from the taskbar brings the dialog forward instead.
				CopyMediaServiceConfigDialog.this.toFront();
			}
		};
		m_ownerFrame.addWindowListener(ownerListener);

		// initialize() adds a second closing listener, so onQuit runs twice on close; dispose() is
		// harmless when repeated.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				onQuit();
			}
		});

		// Must run after autoConfigPanel is set, because the content pane and buttons depend on it
		// being null or not.
		initialize();
	}

	/**
	 * This method shows the owner frame we keep around just so we can
	 * hide taskbar entries for us.
	 */
	protected void showOwner() {
		// Position the off screen.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Placed beyond the screen edge at zero size, so the owner is present but never seen.
		m_ownerFrame.setLocation(dim.width + 100, dim.height + 1000);
		m_ownerFrame.setSize(0, 0);
		m_ownerFrame.setTitle(getTitle());
		m_ownerFrame.setVisible(true);
	}

	/**
	 * This method initializes this dialog
	 */
	private void initialize() {
		// Modal, so show() blocks the caller until the dialog is disposed.
		this.setModal(true);
		this.setResizable(true);
		this.setName("ServiceRunningDialog");
		this.setTitle("Auto"); //@todo: internationalize
		Dimension dim = new Dimension(650, 680);
		this.setSize(dim);
		this.setPreferredSize(dim);
		this.setMinimumSize(dim);
		this.setContentPane(getJContentPane());
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				s_logger.info("windowClosing()");
				onQuit();
			}
		});
		// The owner is shown last, once the title is set, so its taskbar entry shows the dialog's
		// title.
		showOwner();
	}

	//---- Create and layout the controls.

	/**
	 * This method initializes jContentPane
	 */
	private JPanel getJContentPane() {
		// Built lazily once; later calls return the same pane.
		if (m_jContentPane == null) {
			//---- Define content pane.

			m_jContentPane = new JPanel();
			m_jContentPane.setLayout(new BorderLayout());

			//---- Where the buttons go.

			m_jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);

			//---- Where the auto-configuration panel goes.
			if ( null == this.autoConfigPanel )
			{
				m_jContentPane.add(getMessageTextArea(), BorderLayout.NORTH);
			}
			else
			{
				// add config panel here
				m_jContentPane.add(this.autoConfigPanel, BorderLayout.NORTH);

			}
		}
		return m_jContentPane;
	}

	/**
	 * This method initializes buttonPanel
	 */
	private JPanel getButtonPanel() {
		if (m_buttonPanel == null) {
			//---- Create the content panel.

			m_buttonPanel = new JPanel();
			m_buttonPanel.add(getQuitButton());
			if ( null != this.autoConfigPanel )
			{
				//---- Add the apply and reset buttons.

				m_applyButton = new JButton("Apply");
				m_buttonPanel.add(m_applyButton);
				m_applyButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						s_logger.info("actionPerformed()");
						// The configuration is saved only if the panel accepted its values; save
						// failures are logged and shown to the user.
						if ( CopyMediaServiceConfigDialog.this.autoConfigPanel.apply() ) {
							try {
								CopyMediaServiceConfigDialog.this.configurationObject.apply();
							}
							catch (ConfigurationServiceException ce) {
								s_logger.log(Level.INFO,"apply", ce);
								JOptionPane.showMessageDialog(CopyMediaServiceConfigDialog.this,
										"The settings could not be saved: " + ce.getMessage(),
										getTitle(), JOptionPane.ERROR_MESSAGE);
							}
						}
					}
				});

				m_resetButton = new JButton("Reset");
				m_buttonPanel.add(m_resetButton);
				m_resetButton.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						s_logger.info("actionPerformed()");
						CopyMediaServiceConfigDialog.this.autoConfigPanel.reset();
					}
				});
			}
		}
		return m_buttonPanel;
	}

	/**
	 * This method initializes quitButton
	 */
	private JButton getQuitButton() {
		if (m_quitButton == null) {
			m_quitButton = new JButton();
			m_quitButton.setText("QUIT"); //@todo: localize
			m_quitButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					s_logger.info("actionPerformed()");
					onQuit();
				}
			});
		}
		return m_quitButton;
	}

	/**
	 * This method initializes messageTextArea
	 */
	private JTextArea getMessageTextArea() {
		if (m_messageTextArea == null) {
			m_messageTextArea = new JTextArea();
			m_messageTextArea.setText("The CopyMedia service is running.  Press [QUIT] to shut down the service."); //@todo: localize
			m_messageTextArea.setBackground(SystemColor.window);
			m_messageTextArea.setEditable(false);
			m_messageTextArea.setLineWrap(true);
			m_messageTextArea.setWrapStyleWord(true);
		}
		return m_messageTextArea;
	}

	//---- Responses to user actions

	/**
	 * When the user selects the quit button, close the dialog.
	 */
	private void onQuit() {
		// Closes the dialog and the owner frame it made.
		dispose();
		m_ownerFrame.dispose();
	}

}
