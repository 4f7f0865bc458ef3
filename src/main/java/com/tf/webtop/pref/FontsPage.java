/*
 * Settings page choosing between all installed fonts and only logical fonts. A ButtonGroup makes
 * the two radio buttons exclusive. Each click updates allFonts, and SelectionRefreshTask refreshes
 * the controls and description later on the event thread. On apply the choice is saved to the user
 * profile with no relaunch request.
 */
package com.tf.webtop.pref;

import com.tf.common.control.TFMultiLineLabel;
import com.tf.common.debug.Debug;
import com.tf.webtop.UserProfiles;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class FontsPage extends PrefPage {
    private JRadioButton allFontsButton = null;
    private JRadioButton logicalFontsButton = null;
    private ButtonGroup buttonGroup = null;

    private TFMultiLineLabel descriptionLabel = null;

    private JPanel panel = null;

    /**
     * The current selection; it starts from the profile and changes with each radio click, before
     * anything is saved.
     */
    private boolean allFonts;

    /**
     * Description texts for the two choices, looked up once in initControls.
     */
    private String allDescription = null;
    private String logicalDescription = null;

    public FontsPage(AdvSettingsDialog dialog_) {
        super(dialog_);
    }

    @Override
    public void initControls() {
        if (Debug.enabled)
            Debug.log("FontsProc:init", "init start");

        allFontsButton = (JRadioButton)dialog.getControl("IDC_FONTS_OPT_ALL");
        logicalFontsButton = (JRadioButton)dialog.getControl("IDC_FONTS_OPT_LOGICAL");
        descriptionLabel = (TFMultiLineLabel)dialog.getControl("IDC_FONTS_DESC_LABEL");
        
        allDescription = dialog.getControlText("IDS_FONTS_DESC_LABEL_ALL");
        logicalDescription = dialog.getControlText("IDS_FONTS_DESC_LABEL_LOGICAL");
        
        buttonGroup = new ButtonGroup();

        panel = (JPanel)dialog.getControl("IDC_FONTS_PANEL");

        buttonGroup.add(allFontsButton);
        buttonGroup.add(logicalFontsButton);
        
        allFontsButton.addActionListener(this);
        logicalFontsButton.addActionListener(this);

        allFonts = UserProfiles.getInstance().isAllFontsEnabled();

        // Selects the radio button for the stored choice through the deferred refresh task rather
        // than directly.
        refreshUI(allFonts);

        if (Debug.enabled) {
            Debug.log("FontsProc:init", "init Done");
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        // Only the two radio buttons are registered, so the source is always one of them; any
        // other source would only be logged.
        JRadioButton src = (JRadioButton)evt.getSource();

        if(src == allFontsButton){
            allFonts = true;
        }else if(src == logicalFontsButton){
            allFonts = false;
        }else if(Debug.enabled){
            Debug.log("FontsProc:actionPerformed", "cannot get event source");
        }
        
        refreshUI(allFonts);
    }

    @Override
    public void applyChanges() {
        if (Debug.enabled)
            Debug.log("FontsProc:apply", "apply start");

        // Without a dialog the selection is not saved.
        if (null == dialog)
            return;

        UserProfiles.getInstance().setAllFontsEnabled(allFonts);
        
        // Refreshes the controls again so they match the value just saved.
        refreshUI(allFonts);
        
        if (Debug.enabled) {
            Debug.log("FontsProc:apply", "apply done");
        }
    }

    /**
     * Passes the selection to SelectionRefreshTask on the event thread; the controls change only
     * after this method returns.
     */
    private void refreshUI(boolean selection) {
        if (Debug.enabled)
            Debug.log("FontsProc:updateUI", "updateUI start");

        SwingUtilities.invokeLater(new SelectionRefreshTask(this, selection));

        if (Debug.enabled)
            Debug.log("FontsProc:updateUI", "updateUI done");
    }

    /**
     * Accessors let SelectionRefreshTask reach the page's controls and description texts.
     */
    static JRadioButton getAllFontsButton(FontsPage owner) {
        return owner.allFontsButton;
    }

    static String getAllDescription(FontsPage owner) {
        return owner.allDescription;
    }

    static TFMultiLineLabel getDescriptionLabel(FontsPage owner) {
        return owner.descriptionLabel;
    }

    static JRadioButton getLogicalFontsButton(FontsPage owner) {
        return owner.logicalFontsButton;
    }

    static String getLogicalDescription(FontsPage owner) {
        return owner.logicalDescription;
    }

    static JPanel getPanel(FontsPage owner) {
        return owner.panel;
    }
    
}
