/*
 * Asks for confirmation before going offline. The layout comes from a .ui resource, findComponents
 * binds the check box and buttons by id, and actionPerformed records OK or cancel in result and
 * disposes the dialog. On OK the check box state is saved, inverted, as the offline-warning
 * profile setting.
 */
package com.tf.webtop.premium.abs.filemanager;

import com.tf.common.abs.UiDialog;
import com.tf.common.swing.WindowUtil;
import com.tf.webtop.UserProfiles;
import com.tf.webtop.WebtopResources;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;

/**
 * The warning dialog shown before logging out.
 */
public class OfflineWarningDialog extends UiDialog implements ActionListener {
	private static final long serialVersionUID = 1L;

	/** Result of the dialog. */
	public static final int RESULT_OK = 0, RESULT_CANCEL = 1;
	public static int result = RESULT_OK;

	private JButton okButton, cancelButton;
	private JCheckBox warningCheckBox;

	protected void loadUi() {
		this.loadLayout("com/tf/webtop/resources/OfflineWarningDialog.ui", WebtopResources
				.getInstance().getDialogResources());
	}

	@Override
	protected void findComponents() {
		// Components must be found before addListeners runs, since it uses these fields.
		warningCheckBox = (JCheckBox) findComponent("CID_CHECK_WARNING");

		okButton = (JButton) findComponent("CID_OK_BTN");
		cancelButton = (JButton) findComponent("CID_CANCEL_BTN");
	}

	@Override
	protected void addListeners() {
		// Check box events reach actionPerformed but match neither button, so toggling the box has
		// effect only when OK is pressed.
		warningCheckBox.addActionListener(this);

		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}

	@Override
	protected void resetOptions() {
		warningCheckBox.setSelected(false);
	}

	@Override
	protected void setDialogTitle() {
		setTitle(WebtopResources.getString("PREMIUM_TITLE"));
	}

	public int getResult() {
		return result;
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if (source == okButton) {
			boolean isSelected = warningCheckBox.isSelected();
			// A checked box stores "false" and an unchecked one stores "true"; cancel leaves the
			// setting unchanged.
			UserProfiles.getInstance().setOfflineWarning(Boolean.toString(!isSelected));
			result = RESULT_OK;
			this.dispose();
		} else if (source == cancelButton) {
			result = RESULT_CANCEL;
			this.dispose();
		}
	}

	public OfflineWarningDialog() {
		initialize();
	}

	public OfflineWarningDialog(Frame frame) {
		super(frame);
		initialize();
	}

	/**
	 * Uses the given window, or the frame found for it, as the owner.
	 */
	public OfflineWarningDialog(Window window) {
		// A Window that is not a Frame is replaced by the frame WindowUtil finds for it.
		this(window instanceof Frame ? (Frame) window : WindowUtil
				.findFrame(window));
	}
}
