/*
 * Settings page for Windows file associations of the three document products. Checkboxes for
 * products that are not available are hidden. Clicks only mark the page changed. On apply the
 * three selections are stored as "true"/"false" strings in the user's file association properties.
 * The checkbox state is filled in later on the event thread by PropertyRefreshTask, which reads
 * the properties and controls through the static accessors.
 */
package com.tf.webtop.pref;

import com.tf.common.debug.Debug;
import com.tf.common.util.PlatformUtil;
import com.tf.webtop.UserProfiles;
import com.tf.webtop.launcher.ProductType;
import com.tf.webtop.uac.Win32AdminWorker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class FileAssociationPage extends PrefPage implements ActionListener 
{
    private JCheckBox writeCheckBox = null;
    private JCheckBox calcCheckBox = null;
    private JCheckBox showCheckBox = null;
    private JPanel panel = null;
    
    /**
     * The profile's file association properties, fetched in initControls and written back in
     * applyChanges.
     */
    private Properties properties;
    /**
     * Set by any checkbox click and never cleared, so a page that was never touched skips writing.
     */
    private boolean changed;
 
    public static final String WRITE_PROPERTY = "Thinkfree.Write"; 
    public static final String CALC_PROPERTY = "Thinkfree.Calc"; 
    public static final String SHOW_PROPERTY = "Thinkfree.Show"; 
    
    public FileAssociationPage(AdvSettingsDialog dialog_) {
        super(dialog_);
    }

    @Override
    public void initControls() {
    	if (Debug.enabled)
    		Debug.log("FAProc:init", "init start");
    	
    	writeCheckBox = (JCheckBox)dialog.getControl("IDC_FA_CHECKBOX_WORD");
    	// A hidden checkbox still has its selected state written on apply.
    	if( ProductType.WRITE.isAvailable() ) {
	        writeCheckBox.addActionListener(this);
    	} else {
    		writeCheckBox.setVisible( false );
    	}
    	
    	calcCheckBox = (JCheckBox)dialog.getControl("IDC_FA_CHECKBOX_EXCEL");
    	if( ProductType.CALC.isAvailable() ) {
	        calcCheckBox.addActionListener(this);
    	} else {
    		calcCheckBox.setVisible( false );
    	}
        
    	showCheckBox = (JCheckBox)dialog.getControl("IDC_FA_CHECKBOX_POWERPOINT");
    	if( ProductType.SHOW.isAvailable() ) {
	        showCheckBox.addActionListener(this);
    	} else {
    		showCheckBox.setVisible( false );
    	}
        panel = (JPanel)dialog.getControl("IDC_FA_PANEL_CHECKBOX");
        
        properties = UserProfiles.getInstance().getFileAssociations();
    	
        // Returns before the checkboxes reflect the stored properties; PropertyRefreshTask updates
        // them later on the event thread.
        refreshUI();

        if (Debug.enabled) {
        	Debug.log("FAProc:init", "updateUI called");
        	Debug.log("FAProc:init", "init Done");
        }
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
		this.changed = true;
    }
    

    @Override
    public void applyChanges() {
    	if (Debug.enabled) 
    		Debug.log("FAProc:apply", "apply start: "+changed);
    	
    	if (this.changed) {
	    	// Values are stored as the strings "true" or "false".
	    	properties.put(FileAssociationPage.WRITE_PROPERTY, ""+writeCheckBox.isSelected());
	    	properties.put(FileAssociationPage.CALC_PROPERTY, ""+calcCheckBox.isSelected());
	    	properties.put(FileAssociationPage.SHOW_PROPERTY, ""+showCheckBox.isSelected());
	    	
	    	UserProfiles.getInstance().setFileAssociations(properties);
	    	
            // Elevation is requested only on Vista, and only when the dialog's static relaunch
            // flag is already set.
            if (AdvSettingsDialog.relaunchRequired && PlatformUtil.isVista()) {
            	Win32AdminWorker.requestElevation();
            }
    	}
    	
        // remove listeners after actionPerformed event is handled
        writeCheckBox.removeActionListener(this);
        calcCheckBox.removeActionListener(this);
        showCheckBox.removeActionListener(this);
    }

    /**
     * Hands this page to PropertyRefreshTask on the event thread; the two log lines run before
     * that task does.
     */
    private void refreshUI() {
    	if (Debug.enabled) 
    		Debug.log("FAProc:updateUI", "updateUI start");
    	
    	SwingUtilities.invokeLater(new PropertyRefreshTask(this));
    	
    	if (Debug.enabled) 
    		Debug.log("FAProc:updateUI", "updateUI done");
    }

	/**
	 * Accessors let PropertyRefreshTask read the page's private state.
	 */
	static Properties getProperties(FileAssociationPage owner) {
		return owner.properties;
	}

    static JCheckBox getWriteCheckBox(FileAssociationPage owner) {
        return owner.writeCheckBox;
    }
    
    static JCheckBox getCalcCheckBox(FileAssociationPage owner) {
        return owner.calcCheckBox;
    }
    
    static JCheckBox getShowCheckBox(FileAssociationPage owner) {
        return owner.showCheckBox;
    }
    
    static JPanel getPanel(FileAssociationPage owner) {
    	return owner.panel;
    }

}
