/*
 * Builds the non-modal advanced settings dialog from a UI layout resource and drives a list of
 * preference pages through init, apply and cancel. At construction it removes tabs whose feature
 * is disabled, builds one page object per remaining feature, and calls initControls on each. OK
 * and Cancel are handled by a DialogButtonsPage that calls back into applyChanges or
 * cancelChanges. Escape and closing the window also cancel. Static flags read once from system
 * properties decide whether the file association and registration tabs exist. The static
 * relaunchRequired flag makes apply or cancel exit the application.
 */
package com.tf.webtop.pref;

import com.tf.common.abs.UiDialog;
import com.tf.common.debug.Debug;
import com.tf.common.util.PlatformUtil;
import com.tf.webtop.ThinkfreeOffice;
import com.tf.webtop.UserProfiles;
import com.tf.webtop.WebtopResources;
import com.tf.webtop.premium.abs.filemanager.FileManagerConfig;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class AdvSettingsDialog extends UiDialog implements KeyListener {
    /**
     * Pages in creation order; DialogButtonsPage is first, so its button listeners are attached
     * before other pages initialise.
     */
    private Vector pages = new Vector();
    private JButton okButton = null; 
    private JButton cancelButton = null;

    /**
     * Both flags are fixed when the class loads; later changes to the system properties have no
     * effect.
     */
    private static boolean faEnabled;
    private static boolean regEnabled;
    /**
     * Public and static, so it is shared across dialogs. When true, both applyChanges and
     * cancelChanges call ThinkfreeOffice.exit.
     */
    public static boolean relaunchRequired;

    static {
        relaunchRequired = false;
        
        faEnabled = false;
        regEnabled = true;       
        
        if (PlatformUtil.isWindows()) {
            // The file association tab is possible only on Windows; there it defaults to on unless
            // tfo.pref.fa.enabled is set to something other than "true".
            faEnabled = new Boolean(System.getProperty("tfo.pref.fa.enabled", "true")).booleanValue();
        }
        // Any value other than "true", ignoring case, disables registration; an unset property
        // keeps it on.
        regEnabled = new Boolean(System.getProperty("tfo.pref.reg.enabled", "true")).booleanValue();
    }

    /**
     * Class Constructor
     */
    public AdvSettingsDialog() {
        super();
        // Non-modal, so showDialog returns at once and results arrive through the button
        // listeners.
        setModal(false);
        setResizable(false);

        setResourceLoader(getClass().getClassLoader());
        loadLayout("com/tf/webtop/resources/AdvSettingsUI.ui", WebtopResources.
                getInstance().getDialogResources());

        okButton = (JButton)findComponent("IDC_OK_BUTTON");
        cancelButton = (JButton)findComponent("IDC_CANCEL_BUTTON");

        this.getRootPane().setDefaultButton(okButton);

       // Needed so processWindowEvent below is called for window events.
       enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        // Tabs are removed before pages are built. hideUnavailablePanes may turn off upgrade in
        // UserProfiles, which addPages then reads to skip UpgradePanel.
        this.hideUnavailablePanes();
        this.addPages();
        this.initPages();

        // Closing from the title bar reverts page changes in the same way as Cancel.
        addWindowListener(new FrameCloseListener(this));
        
        setTitle(getTitle());
    }

    @Override
    protected void processWindowEvent(WindowEvent evt){
    	Debug.log("ASDL","pWE : Called");
    	
    	if(evt.getID() == WindowEvent.WINDOW_OPENED)
    	{
    		if (Debug.enabled)
    			Debug.log("ASDL", "pWE: W.O event");
    		// Deferred so the OK button receives focus after the opening event has been handled.
    		SwingUtilities.invokeLater(new OkButtonFocusTask(this));
    	}
    	
    	super.processWindowEvent(evt);
    }
    
    
    /**
     * Packing, centring and showing run later on the event thread through DialogShowTask.
     */
    public void showDialog() {
        SwingUtilities.invokeLater(new DialogShowTask(this));
    }

    public Object getControl(String id) {
        return findComponent(id);
    }

    public String getControlText(String id) {
        return findString(id);
    }

    /**
     * Each condition here matches a condition in addPages, so a removed tab never gets a page
     * object. The anti-alias checkbox is disabled when that setting is locked.
     */
    protected void hideUnavailablePanes() {
        JTabbedPane tabbedPane = (JTabbedPane)findComponent("IDC_TABBEDPANE");

        if (!faEnabled) {
            // Remove FileAssociation Panel
            if (Debug.enabled) {
                Debug.log("Settings", "Remove F/A Pane");
            }
            tabbedPane.remove(findComponent("IDC_FA_PANEL"));
        }
        
        if (!regEnabled) {
            // Remove Registration Panel
            if (Debug.enabled) {
                Debug.log("Settings", "Remove Register Pane");
            }
            tabbedPane.remove(findComponent("IDC_REGISTRATION_PANEL"));
        }
        
        if (!FileManagerConfig.isPremiumEnabled()) {
            //Remove Premium Panel
            if (Debug.enabled) {
                Debug.log("Settings", "Remove Premium Pane");
            }
            tabbedPane.remove(findComponent("IDC_PREMIUM_PANEL"));
            tabbedPane.remove(findComponent("IDC_PROXY_PANEL"));
        }
        
        if (!UserProfiles.getInstance().isUpgradeEnabled() ||
        		PlatformUtil.getInstallerType() == -2) {
            UserProfiles.getInstance().setUpgradeEnabled(false);
            
        	// Remove Upgrade Panel
            if (Debug.enabled) {
                Debug.log("Settings", "Remove Upgrade Pane");
            }
            tabbedPane.remove(findComponent("IDC_UPGRADE_PANEL"));
        }
        
        if (PlatformUtil.isAntiAliasLocked()) {
        	((JCheckBox) findComponent("IDC_AA_CHECK")).setEnabled(false);
        }

        tabbedPane.repaint();
    }

    protected void addPages() {
        // The dialog is passed twice, once as owner and once as the page's dialog.
        DialogButtonsPage buttonsPage = new DialogButtonsPage(this, this);
        pages.addElement(buttonsPage);
        pages.addElement(new GeneralPage(this));

        if (faEnabled) {
            pages.addElement(new FileAssociationPage(this));
        }

        pages.addElement(new LanguagePanel(this));

        // Read after hideUnavailablePanes, so a forced disable earlier also drops this page.
        if (UserProfiles.getInstance().isUpgradeEnabled()) {
            pages.addElement(new UpgradePanel(this));
        }
        
        if (regEnabled) {
            pages.addElement(new RegistrationPanel(this));
        }

        if (FileManagerConfig.isPremiumEnabled()) {
            pages.addElement(new PremiumPanel(this));
            pages.addElement(new ProxyPanel(this));
        }        
        
    }

    protected void initPages() {
        for (Enumeration e = pages.elements(); e.hasMoreElements(); ) {
            ((PrefPage)e.nextElement()).initControls();
        }
    }

    /**
     * Every page is applied even if an earlier one throws. Any RelaunchRequiredException sets
     * needsRelaunch and any DoNotDisposeException clears succeeded. For example, one page asking
     * to relaunch and another refusing to close gives succeeded=false and needsRelaunch=true.
     */
    protected ApplyResult applyChanges() {
    	boolean needsRelaunch = false;
    	boolean succeeded = true;
    	
        for (Enumeration e = pages.elements(); e.hasMoreElements(); ) {
            try {
                ((PrefPage)e.nextElement()).applyChanges();
            } catch (RelaunchRequiredException ex) {
                needsRelaunch = true;
            } catch (DoNotDisposeException ex) {
            	succeeded = false;
            }
        }
        
        // Relaunch
        if (relaunchRequired) {
            ThinkfreeOffice.exit();
        }
        
        return new ApplyResult(this, succeeded, needsRelaunch);
    }

    /**
     * Lets each page revert, then exits the application if the static relaunch flag is set.
     */
    protected void cancelChanges() {
        for (Enumeration e = pages.elements(); e.hasMoreElements(); ) {
            ((PrefPage)e.nextElement()).cancelChanges();
        }

        // Relaunch
        if (relaunchRequired) {
            ThinkfreeOffice.exit();
        }        
    }

    /*
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    public void keyTyped(KeyEvent evt) {
    }

    /*
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    public void keyPressed(KeyEvent evt) {
    	// Escape reverts page changes and closes the dialog, like Cancel.
    	if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            cancelChanges();
    		dispose();
    	}
    }

    /*
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    public void keyReleased(KeyEvent evt) {
    }
    
    /**
     * Shows a Yes/No warning with no parent window; closing the prompt counts as No.
     */
    private boolean confirmRelaunch() {
        int ret = JOptionPane.showConfirmDialog
        	(
        		null, 
        		WebtopResources.getString("ConfirmRelaunch"),
        		WebtopResources.getString("FrameTitleKey"), 
        		JOptionPane.YES_NO_OPTION, 
        		JOptionPane.WARNING_MESSAGE
        	);

        return ret == JOptionPane.YES_OPTION;    
    }

    /**
     * Static accessors let the helper classes in this package reach private members of a given
     * dialog.
     */
    static JButton getOkButton(AdvSettingsDialog owner) {
        return owner.okButton;
    }
    
    static JButton getCancelButton(AdvSettingsDialog owner) {
        return owner.cancelButton;
    }
    
    static boolean askRelaunch(AdvSettingsDialog owner) {
        return owner.confirmRelaunch();
    }
    

}
