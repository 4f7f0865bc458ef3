/*
 * Shows a modal license prompt whose visible fields and buttons depend on whether the current
 * license is corporate and whether it has expired, then checks the input and applies the serial.
 * The constructor builds the form from a layout resource through initUi; on Linux it first shows a
 * separate titled frame with an icon and attaches listeners to it and to the dialog. Button
 * presses and Enter in the serial field all reach actionPerformed, which closes through
 * closeAndContinue, opens the buy page, or checks name, email and serial before applyLicense,
 * optionally after registerOnline reports to a server behind a progress dialog. The close paths
 * share the frame field, hiding it and moving it to the origin.
 */
package com.tf.webtop.license;

import com.tf.common.debug.Debug;
import com.tf.common.dlg.ProgressbarDialog;
import com.tf.common.util.TFSystemUtil;
import com.tf.common.util.PlatformUtil;
import com.tf.common.awt.ImageLoader;
import com.tf.webtop.ThinkfreeOffice;
import com.tf.webtop.launcher.updater.UpdateChecker;
import com.tf.webtop.WebtopResources;
import com.tf.webtop.uac.Win32AdminWorker;
import com.tf.webtop.util.LaunchRecorder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.SoftBevelBorder;

public class LicenseDialog extends com.tf.common.abs.UiDialog implements ActionListener {
  
  private static final long serialVersionUID = -7580798815584038971L;

  /**
   * Action commands that actionPerformed compares with equals; configureButton gives each button
   * one, so the four strings must stay distinct.
   */
  final String okCommand = new String("OK");
  final String buyCommand = new String("BUY");
  final String laterCommand = new String("Later");
  final String quitCommand = new String("QUIT");
  final Dimension buttonSize = new Dimension(120, 20);
  boolean registered = false;

  JButton registerButton;
  JButton buyButton;
  JButton laterButton;
  JButton quitButton;
  JTextField nameField;
  JTextField orgField;
  JTextField serialField;
  JTextField emailField;
  JCheckBox registerCheckBox;
  /**
   * A separate frame created with each dialog; only the Linux path shows it, with the license
   * title and icon, and the close paths hide it again and reset its location to 0,0. Other classes
   * in the package reach it through getFrame.
   */
  private Frame frame = new Frame();
  
  public static void showLicenseDialog() {
    LaunchRecorder.record(null);
    // The dialog is modal, so setVisible blocks here until the dialog is disposed.
    new LicenseDialog().setVisible(true);
  }

  LicenseDialog() {
    setTitle(LicenseStrings.license_title);
    setModal(true);
    
    // Only Linux shows the helper frame and adds listeners; on every other platform, Windows
    // included, the frame is never shown here.
    if (PlatformUtil.isLinux()) {
			frame.setTitle(LicenseStrings.license_title);
			Image frameIcon = ImageLoader.getImage(
					WebtopResources.getInstance().resolveLocalizedPath("com/tf/webtop/images/license_frame.gif"), WebtopResources.class);
			frame.setIconImage(frameIcon);

			frame.addWindowListener(new FrameCloseListener(this));

			addComponentListener(new DialogComponentListener(this));

			frame.setVisible(true);
		} else if (PlatformUtil.isWindows()) {
		}
    
    initUi();
  }
  
  void initUi() {
    // Every component id looked up below must exist in this layout, since each lookup result is
    // cast and used at once.
    loadLayout("com/tf/webtop/resources/CDKeyDlg.ui", WebtopResources.getInstance().getDialogResources());

    setTitle(LicenseStrings.license_title);

    JLabel labelMessage1 = (JLabel) findComponent("label_message1");
    JLabel labelMessage2 = (JLabel) findComponent("label_message2");
    labelMessage1.setText(LicenseStrings.license_message1);
    labelMessage2.setText(LicenseStrings.license_message2);

    JLabel labelName = (JLabel) findComponent("label_name");
    JLabel labelOrg = (JLabel) findComponent("label_org");
    JLabel labelSerial = (JLabel) findComponent("label_serial");
    JLabel labelEmail = (JLabel) findComponent("label_email");

    labelName.setText(LicenseStrings.name_label);
    labelOrg.setText(LicenseStrings.org_label);
    labelSerial.setText(LicenseStrings.serial_label);
    labelEmail.setText(LicenseStrings.email_label);

    nameField = (JTextField) findComponent("tf_name");
    orgField = (JTextField) findComponent("tf_org");
    serialField = (JTextField) findComponent("tf_serial");
    emailField = (JTextField) findComponent("tf_email");

    // tfo.nag.serial holds a preset serial; the NOSERIAL default only marks that the property is
    // absent.
    String serialNumber = System.getProperty("tfo.nag.serial", "NOSERIAL");
    if (!serialNumber.equals("NOSERIAL")) {
    	// if serial exists already, should not allow editing.
    	serialField.setText(System.getProperty("tfo.nag.serial"));
    	serialField.setEditable(false);
    }
    
    // Enter in the serial field fires an action whose source is serialField, which actionPerformed
    // treats like the register button.
    serialField.addActionListener(this);

    labelName.setFont(UIManager.getFont("Label.font").deriveFont(Font.PLAIN));
    labelOrg.setFont(UIManager.getFont("Label.font").deriveFont(Font.PLAIN));
    labelSerial.setFont(UIManager.getFont("Label.font").deriveFont(Font.PLAIN));
    labelEmail.setFont(UIManager.getFont("Label.font").deriveFont(Font.PLAIN));

    // Personal licenses hide the organization row and may replace the first message with the nag
    // text; corporate ones hide the email row, which matches the email check in actionPerformed
    // applying only to non-corporate licenses.
    if (!LicenseHolder.getLicense().isCorporate()) {
      if (LicenseHolder.getLicense() instanceof NagLicense)
        labelMessage1.setText(((NagLicense) LicenseHolder.getLicense()).getNagMessage());
      labelOrg.setVisible(false);
      orgField.setVisible(false);
    } else {
      labelEmail.setVisible(false);
      emailField.setVisible(false);
    }

    Image image = ImageLoader.getImage(WebtopResources
        .getInstance().resolveLocalizedPath("com/tf/webtop/images/icons.png"), WebtopResources.class);
    ImageIcon icon = new ImageIcon(image);

    JLabel imageLabel = (JLabel) findComponent("label_image");
    imageLabel.setIcon(icon);

    JPanel panel = (JPanel) findComponent("panel_main");
    panel.setBorder(BorderFactory.createCompoundBorder(new SoftBevelBorder(1),
        BorderFactory.createEmptyBorder(20, 20, 20, 20)));

    // the register check box stays hidden
    registerCheckBox = (JCheckBox) findComponent("cb_register");
    registerCheckBox.setText(LicenseStrings.register_checkbox);
    registerCheckBox.setVisible(false);
    
    findComponent("");
    
    // configureButton hides every button, so only those made visible below appear: corporate shows
    // register and quit, expired personal shows buy, register and quit, and active personal shows
    // later, buy and register.
    registerButton = configureButton((JButton) findComponent("btn_register"), LicenseStrings.register_button, okCommand);
    buyButton = configureButton((JButton) findComponent("btn_buy"), LicenseStrings.buy_button, buyCommand);
    laterButton = configureButton((JButton) findComponent("btn_later"), LicenseStrings.later_button, laterCommand);
    quitButton = configureButton((JButton) findComponent("btn_quit"), LicenseStrings.quit_button, quitCommand);

    if (LicenseHolder.getLicense().isCorporate()) {
      quitButton.setVisible(true);
      registerButton.setVisible(true);
    } else {
      if (LicenseHolder.getLicense().isExpired()) {
        buyButton.setVisible(true);
        registerButton.setVisible(true);
        quitButton.setVisible(true);
      } else {
        laterButton.setVisible(true);
        buyButton.setVisible(true);
        registerButton.setVisible(true);
      }
    }

    addWindowListener(new DialogWindowListener(this));

    installEscapeKey();

    pack();

    setResizable(false);
    // Centers on screen with the packed preferred size; for example a 1280x800 screen and a
    // 400x300 dialog give an origin of (440, 250).
    setBounds(
        (Toolkit.getDefaultToolkit().getScreenSize().width - getPreferredSize().width) / 2,
        (Toolkit.getDefaultToolkit().getScreenSize().height - getPreferredSize().height) / 2,
        getPreferredSize().width, getPreferredSize().height);
  }

  /**
   * Returns true only once the serial is accepted. On Vista the registration info goes to an
   * elevated worker, where any nonzero result counts as failure and success reloads the license
   * manager; elsewhere the user info is stored directly and applySerial decides. On success the
   * dialog is disposed, help is shown and the helper frame is hidden.
   */
  boolean applyLicense() {
    if (PlatformUtil.isVista()) {
      if (Win32AdminWorker.runElevated(new com.tf.webtop.uac.RegistrationInfo(nameField.getText(),
          orgField.getText(), serialField.getText().toUpperCase(Locale.US),
          emailField.getText())) != 0) {
        return false;
      } else {
        // reload the license state
        LicenseManager.getInstance().reload();
      }
    } else {
      LicenseHolder.getUserInfo().setName(nameField.getText());
      LicenseHolder.getUserInfo().setOrganization(orgField.getText());
      // Email is stored only for non-corporate licenses, the only ones whose email row is visible.
      if (!LicenseHolder.getLicense().isCorporate())
        LicenseHolder.getUserInfo().setEmail(emailField.getText());

      // This path trims and uppercases with Locale.US, while the Vista path only uppercases the
      // serial.
      if (!LicenseHolder.applySerial(serialField.getText().trim().toUpperCase(Locale.US))) {
        return false;
      }
    }
    
    dispose();
    
    // show help page
    com.tf.common.help.HelpLauncher.showHelp(true);
    
    // hide the owner frame
    frame.setVisible(false);
    frame.setLocation(0, 0);
    
    return true;
  }
  
  /**
   * Quit and Later both end here: an expired license, or a corporate one that LicenseHolder
   * reports as enforced, exits the application after the dialog closes; otherwise only the helper
   * frame is hidden and reset.
   */
  void closeAndContinue() {
    dispose();

    if (LicenseHolder.getLicense().isExpired() || (LicenseHolder.getLicense().isCorporate() && LicenseHolder.isEnforced())) {
      ThinkfreeOffice.exit();
    } else {
    	frame.setVisible(false);
    	frame.setLocation(0, 0);
    }
  }

  void showMessage(String msg) {
    JOptionPane.showMessageDialog(this, msg, LicenseStrings.message_title, JOptionPane.INFORMATION_MESSAGE);
  }

  public static void showInfoMessage(Component parent) {
    JOptionPane.showMessageDialog(parent, LicenseStrings.license_info_message, LicenseStrings.license_title, JOptionPane.INFORMATION_MESSAGE);
  }

  public void actionPerformed(ActionEvent ae) {
    if (ae.getActionCommand().equals(quitCommand)) { // Quit!
      closeAndContinue();
      return;
    } 
    
    if (ae.getActionCommand().equals(laterCommand)) { // Later
      closeAndContinue();
      return;
    } 
    
    // The buy URL comes from tfo.buy.page; the dialog stays open after the browser opens, and any
    // exception is swallowed.
    if (ae.getActionCommand().equals(buyCommand)) { // Buy
    	String url = "";
    	try {
    		 url = System.getProperty("tfo.buy.page");
    		 TFSystemUtil.openBrowser(url);
    	} catch (Exception e) {
    		return;
    	}
      return;
    }

   
    // Only the register button or Enter in the serial field gets past this point.
    boolean nextAction = ae.getActionCommand().equals(okCommand)
        || ae.getSource().equals(serialField);

    if (!nextAction) {
      return;
    }

    // Checks run in the order name, email, serial and stop at the first failure; for a missing
    // name, focus goes to the dialog through the deferred requestFocus below.
    if (!(!"".equals(nameField.getText().trim()) && !"".equals(nameField.getText().trim()))) {
      showMessage(LicenseStrings.empty_name_message);
      requestFocus();
      return;
    }

    if (!LicenseHolder.getLicense().isCorporate()
        && !(!"".equals(emailField.getText().trim()) && !"".equals(emailField.getText().trim()))) {
      showMessage(LicenseStrings.empty_email_message);
      emailField.requestFocus();
      return;
    }
    
    
    // if serial does not have a valid pattern..
    if (!LicenseHolder.isValidSerial(serialField.getText().trim().toUpperCase(Locale.US))) {
      // Passing this pattern check does not mean applyLicense succeeds, since applySerial or the
      // elevated worker can still reject the serial.
      showMessage(LicenseStrings.invalid_serial_message);
      serialField.setText("");
      serialField.requestFocus();
      return;
    }
    
    // when serial license are valid
    if (LicenseHolder.getLicense().isCorporate()) {
      // Corporate licenses get a success or failure message; otherwise, when the register checkbox
      // is selected, the serial is applied only after online registration returns true.
      if (applyLicense())
        showMessage(LicenseStrings.license_ok_message);
      else
        showMessage(LicenseStrings.regist_reg_failed_message);
    } else if (registerCheckBox.isSelected()) {
      if (registerOnline())
        applyLicense();
    } else 
      applyLicense();

  }

  /**
   * Binds Escape to an EscapeAction for this dialog through the root pane's input and action maps,
   * on every platform except Mac.
   */
  void installEscapeKey() {
    if (PlatformUtil.isMac() == false) {
      EscapeAction escapeAction = new EscapeAction(this);

      getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
          KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "escape");
      getRootPane().getActionMap().put("escape", escapeAction);
    }
  }

  @Override
  public void requestFocus() {
    // Queues the focus request on the event thread through FocusRequester instead of taking focus
    // directly.
    SwingUtilities.invokeLater(new FocusRequester(this));
  }

  /**
   * Each configured button starts hidden and sends its command to actionPerformed; initUi then
   * shows the ones the license allows.
   */
  JButton configureButton(JButton b, String text, String command) {
    b.setText(text);
    b.setActionCommand(command);
    b.addActionListener(this);
    b.setVisible(false);
    
    return b;
  }

  /**
   * Builds a query from tfo.regwiz.reg.url with os, serial, version, name and email, each UTF-8
   * encoded (a name "A B" becomes "A+B"), then runs RegistrationRunner under a progress dialog.
   * Only HTTP 200 returns true. Other codes and a non-zero progress result show a message, and an
   * exception while building the URL returns false without one.
   */
  boolean registerOnline() {
    StringBuffer regUrl = new StringBuffer();
    boolean registered = false;
    
    // create parameter url
    try {      
      regUrl.append(System.getProperty("tfo.regwiz.reg.url"));
      
      regUrl.append("?");
      regUrl.append("os=").append(encodeParam(getOsName())).append("&");
      regUrl.append("serial=").append(
          encodeParam(serialField.getText().toUpperCase(Locale.US).trim())).append("&");
      regUrl.append("version=").append(encodeParam(UpdateChecker.getInstalledVersion())).append("&");
      regUrl.append("name=").append(encodeParam(nameField.getText())).append("&");
      regUrl.append("email=").append(encodeParam(emailField.getText()));
    } catch (Exception e) {
      if (Debug.enabled)
        e.printStackTrace();
      return false;
    }
    
    // during connecting register server, run ProgressbarDialog
    RegistrationRunner progressRunner = new RegistrationRunner(this, regUrl.toString());

    // A zero result from showProgress counts as completion, and the runner's response code then
    // chooses the message.
    if (ProgressbarDialog.showProgress(this, LicenseStrings.regist_wait_message, progressRunner) == 0) {
      if (Debug.enabled)
        System.out.println("Registor progress complete!");
      switch (progressRunner.getResponseCode()) {
        case HttpURLConnection.HTTP_OK:
          showMessage(LicenseStrings.regist_ok_message);
          registered = true;
          break;
        case HttpURLConnection.HTTP_BAD_REQUEST:
          showMessage(LicenseStrings.regist_invalid_message);
          break;
        case HttpURLConnection.HTTP_UNAUTHORIZED:
          showMessage(LicenseStrings.regist_reg_failed_message);
          break;
        case HttpURLConnection.HTTP_INTERNAL_ERROR:
          showMessage(LicenseStrings.regist_server_error_message);
          break;
        default:
          showMessage(LicenseStrings.regist_reg_failed_message);
      }
    } else { // failed to connect
      if (Debug.enabled)
        System.out.println("Registor progress failed!");
      showMessage(LicenseStrings.regist_reg_failed_message);
    }  
    return registered;
  }

  private String encodeParam(String str) throws Exception {
    return URLEncoder.encode(str, "UTF-8");
  }

  /**
   * Maps the platform to the short os parameter and returns null when none of the three checks
   * match.
   */
  private String getOsName() {
    if (PlatformUtil.isWindows()) {
      return "win";
    } else if (PlatformUtil.isLinux()) {
      return "lnx";
    } else if (PlatformUtil.isMac()) {
   	  return "mac";
   	}
    
    return null;
  }
  
  /**
   * Static accessor that lets other classes in this package reach a dialog's private helper frame.
   */
  static Frame getFrame(LicenseDialog dialog) {

	return dialog.frame;
  }
}
