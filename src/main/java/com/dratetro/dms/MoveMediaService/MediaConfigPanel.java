/*
 * Builds a Swing settings panel with one row per configuration property whose value splits on ':'
 * into two or three parts. Each row shows the second part as a label next to radio buttons. The
 * buttons' names, "1", "2" and "3", are the state codes that are stored. Each row's ButtonGroup is
 * kept in errorMap under the property name. initFromConfigurationObject selects the button named
 * by the stored first part. apply writes every group's state back under "MediaSettings". Any
 * button click, and the end of construction, notifies the registered dirty listeners, so the panel
 * must be built before its groups can be read or written.
 */
package com.dratetro.dms.MoveMediaService;

import com.dratetro.workgroup.configuration.ConfigurationObject;
import com.dratetro.workgroup.configuration.IConfigurationProperty;
import com.dratetro.workgroup.configuration.IConfigurationUI;
import com.dratetro.workgroup.configuration.IDirtyListener;
import com.dratetro.workgroup.configuration.IDirtyNotifier;
import com.dratetro.workgroup.remoting.entry.ProductInfo;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class MediaConfigPanel extends JPanel implements IConfigurationUI, IDirtyNotifier {

    static final long serialVersionUID = 8022033479762873404L;

    /**
     * Shared with the factory that built this panel; apply writes into it and the constructor and
     * reset read from it.
     */
    private ConfigurationObject m_configurationObject;

    private static final Logger s_logger =  //$NON-NLS-1$
            Logger.getLogger ( MediaConfigPanel.class.getPackage().getName() );

    JPanel errorPanel;
    /**
     * Property name to the ButtonGroup of its row; apply and initFromConfigurationObject only act
     * on keys present here.
     */
    HashMap errorMap = new HashMap();
    /**
     * Property name to its label text, the second part of the value, which apply writes back as
     * the second part.
     */
    HashMap errorUIMsgMap = new HashMap();
    /**
     * Maps a property name to the flag, the third part of its value, written back unchanged by
     * apply(). Only keys from three-part values are present.
     */
    HashMap errorFlagMap = new HashMap();
    /**
     * The name of the Warning button, which getButtonState returns when no button in a group is
     * selected.
     */
    private final String DEFAULT = "2";

    /**
     * Guarded by synchronizing on the list itself, both when changing it and while notifying.
     */
    private ArrayList<IDirtyListener> m_dirtyListeners = new ArrayList<IDirtyListener>();

    public void addDirtyListener(IDirtyListener idirtylistener) {
        synchronized(m_dirtyListeners) {
            m_dirtyListeners.add(idirtylistener);
        }   

    }
    public void removeDirtyListener(IDirtyListener idirtylistener) {
        synchronized(m_dirtyListeners) {
            m_dirtyListeners.remove(idirtylistener);
        }   
    }

    /**
     * Cause a "dirty" indication 
     */
    private void markDirty() {
        // Listeners are called while the list lock is held, so a listener that adds or removes a
        // listener from another thread waits until notification ends.
        synchronized(m_dirtyListeners) {
            Iterator iterator = m_dirtyListeners.iterator();
            while(iterator.hasNext()) {
                IDirtyListener idirtylistener = (IDirtyListener)iterator.next();
                idirtylistener.dirty(this);
            }
        }   
    }

    /**
     * Constructor.
     *
     * @param configObj The Configuration Object to use for this panel. Cannot be null.
     */
    public MediaConfigPanel(ConfigurationObject configObj) {
        m_configurationObject = configObj;
        // Order matters: initialize fills errorMap, and initFromConfigurationObject looks groups
        // up there; reversed, every lookup would be null and no button would be selected.
        initialize();
        initFromConfigurationObject();

        // mark as dirty for first apply
        markDirty();
    }

    /**
     * This method initializes this
     */
    private void initialize() {

        this.add(getErrorPanel());
    }

    /**
     * Create the JPanel with one row of radio buttons per error setting
     * 
     * @return JPanel with information displayed
     */
    private JPanel getErrorPanel() {
        JPanel errorPanel = new JPanel();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // A 20-pixel left inset indents every label and button row inside the border.
        gridBagConstraints.insets = new Insets(3, 20, 3, 3);
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;

        errorPanel.setLayout(new GridBagLayout());

        ProductInfo pinfo = m_configurationObject.getProductInfo();
        // Nests a titled "Configure <product name>" border around 5 pixels of padding, then wraps
        // that in whatever border the panel already has.
        errorPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createCompoundBorder(BorderFactory.createTitledBorder("Configure " //$NON-NLS-1$
                        + pinfo.m_name), BorderFactory.createEmptyBorder(5,
                        5, 5, 5)), this.getBorder()));

        Collection<IConfigurationProperty> c = (Collection<IConfigurationProperty>) m_configurationObject
                .getProperties();
     
        String[] val;
        // gridy is increased before each row is added, so the first row lands at 1 and row 0 stays
        // empty.
        gridBagConstraints.gridy = 0;
        for (IConfigurationProperty property : c) {
            String key = property.getName();
            String valueString = (String)property.getValue();
            // split drops trailing empty parts and splits on every colon, so "2:msg:" gives two
            // parts and a label containing a colon gives more. Values with one part or more than
            // three get no row and are never written back.
            val = valueString.split(":");
            if (val.length == 2) {
                String UIMsg = val[1];
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy++;
                errorPanel.add(new JLabel(UIMsg), gridBagConstraints);
                errorUIMsgMap.put(key, UIMsg);
                gridBagConstraints.gridx = 1;
                // Two-part values get all three buttons, for example "3:msg" shows Ok, Warning and
                // Error.
                errorPanel.add(makeRadioPanel(key, false), gridBagConstraints);
                
            } else if(val.length == 3) {
                String UIMsg = val[1];
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy++;
                errorPanel.add(new JLabel(UIMsg), gridBagConstraints);
                errorUIMsgMap.put(key, UIMsg);
                errorFlagMap.put(key, val[2]);
                gridBagConstraints.gridx = 1;
                // Three-part values get a group without Error, so their state can only be stored
                // as 1 or 2.
                errorPanel.add(makeRadioPanel(key, true), gridBagConstraints);
            }
        }

        return errorPanel;
    }

    /**
     * withoutError true leaves the Error button out of both the group and the panel. A repeated
     * key replaces the earlier group in errorMap, so only the last row with that name is read or
     * written.
     */
    private JPanel makeRadioPanel(String key, boolean withoutError) {
        JRadioButton OKButton = new JRadioButton("Ok");
        OKButton.setName("1");
        OKButton.setToolTipText("Continue execution");
        OKButton.addActionListener(new java.awt.event.ActionListener() {
           public void actionPerformed(java.awt.event.ActionEvent evt) {
              markDirty();
           }
        });

        JRadioButton WARNButton = new JRadioButton("Warning");
        WARNButton.setName("2");
        WARNButton.setToolTipText("Continue the job and report a warning on Production Services status");
        WARNButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                markDirty();
            }
         });

        JRadioButton ERRORButton = new JRadioButton("Error");
        ERRORButton.setName("3");
        ERRORButton.setToolTipText("Stop the job and report an error on Production Services status");
        ERRORButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                markDirty();
            }
         });

       
        // The group keeps at most one button selected; none is selected until
        // initFromConfigurationObject sets one.
        ButtonGroup group = new ButtonGroup();
        group.add(OKButton);
        group.add(WARNButton);
        if(withoutError == false) {
            group.add(ERRORButton);
        }
        JPanel buttons = new JPanel();
        buttons.add(OKButton);
        buttons.add(WARNButton);
        if(withoutError == false) {
            buttons.add(ERRORButton);  
        }

        errorMap.put(key, group);

        return buttons;
    }

    /**
     *  Return the name of the selected radio button, or the default state
     */
    private String getButtonState(ButtonGroup radioButtonGroup) {
 
        // With at most one selected button per group, this returns that button's name or, when
        // none is selected, the Warning code.
        Enumeration enumeration = radioButtonGroup.getElements();
        while (enumeration.hasMoreElements()) {
            JRadioButton radioButton = (JRadioButton) enumeration.nextElement();
            
           if(radioButton.isSelected()) {
               return radioButton.getName();
           }
        }
 
       return DEFAULT;
    }

    /** 
     * Set radio buttons to desired state
     */
    private void setButtonState(ButtonGroup radioButtonGroup, String value) {
        // A value that matches no button leaves the current selection unchanged, for example "3"
        // on a group that has no Error button.
        Enumeration enumeration = radioButtonGroup.getElements();
        while (enumeration.hasMoreElements()) {
            JRadioButton radioButton = (JRadioButton) enumeration.nextElement();
           if((radioButton.getName()).equals(value)) {
                radioButton.setSelected(true);
           } 
        }
    }

    // IConfigurationUI implementation

    public boolean apply() {
        s_logger.info("Configuration changes applied."); //$NON-NLS-1$

        // Writes one property per row back as "state:message"; rows from three-part values keep
        // their flag as the third part.
        Collection keys = errorMap.keySet();
        // HashMap order, so the properties are written in no fixed order.
        Iterator iter = keys.iterator ();
        
        while (iter.hasNext ()) {
            String key = (String)iter.next ();
            ButtonGroup group = (ButtonGroup)errorMap.get(key);
            if(group == null) {
                continue;
            }
             
            String state = getButtonState(group);
            String UIMsg = (String)errorUIMsgMap.get(key);
            // For example, Warning selected with label "msg" gives "2:msg"; for a row that had
            // flag "f" it becomes "2:msg:f".
            String dataToServer = state + ":" + UIMsg;
            // Only groups from three-part values have two buttons.
            if(group.getButtonCount() == 2) {
                dataToServer += ":" + errorFlagMap.get(key); // the situation related flag, as stored
            }
               
            s_logger.info("Wrote data to server=" + dataToServer); //$NON-NLS-1$  
            m_configurationObject.addProperty("MediaSettings", key, dataToServer); //$NON-NLS-1$
        }

        return true;
    }

    /**
     * Only reselects buttons from the stored values; rows are not rebuilt, so properties added
     * since construction have no group and are skipped.
     */
    public void reset() {
        s_logger.info("Configuration changes reset.");
        initFromConfigurationObject();
    }

    private void initFromConfigurationObject() {
        try {
            String key;
            String[] val;
            Collection<IConfigurationProperty> c = (Collection<IConfigurationProperty>) m_configurationObject
                                                            .getProperties();

            for (IConfigurationProperty property : c) {              
                key = property.getName();
                String valueString = (String)property.getValue();
                val = valueString.split(":");

                // Values with more than three parts also pass this test but have no group, so the
                // continue below skips them.
                if (val.length >= 2) {
                    ButtonGroup group = (ButtonGroup) errorMap.get(key);
                    if(group == null) {
                        continue;
                    }
                    setButtonState(group, val[0]);                    
                }
            }
        } catch (Exception e) {
            s_logger.log(Level.INFO, "failed to set button state", e);
        }
    }
}
