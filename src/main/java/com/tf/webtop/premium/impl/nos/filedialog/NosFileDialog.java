package com.tf.webtop.premium.impl.nos.filedialog;

import com.tf.io.custom.provider.nos.NosFileObject;
import com.tf.webtop.premium.abs.filedialog.PremiumSwingFileDialog;
import com.tf.webtop.premium.cph.noslocalcache.NoslocalcacheFileObject;

import java.awt.Component;
import java.awt.FileDialog;
import java.io.File;

import javax.swing.filechooser.FileSystemView;

/**
 * NosFileDialog
 */
public class NosFileDialog extends PremiumSwingFileDialog {

  /** serialVersionUID */
  private static final long serialVersionUID = 1L;

  /**
   * NosFileDialog
   * @param parent Component
   */
  public NosFileDialog(Component parent) {
    // Opens as a load dialog with an empty title.
    this(parent, "", FileDialog.LOAD);
  }

  /**
   * NosFileDialog
   * @param parent Component
   * @param title String
   * @param dialogType int
   */
  public NosFileDialog(Component parent, String title, int dialogType) {
    // Passes a null FileSystemView to the base constructor.
    this(parent, null, title, dialogType);
  }
  
  /**
   * NosFileDialog
   * @param parent Component
   * @param fileSystemView FileSystemView
   * @param title String
   * @param dialogType int
   */
  public NosFileDialog(Component parent, FileSystemView fileSystemView, String title, int dialogType) {
    super(parent, fileSystemView, title, dialogType);
  }
  
  /**
   * acceptDirectory
   * @param dir File
   * @return boolean
   */
  @Override
  protected boolean acceptDirectory(File dir) {
	// Accepts only directories from the remote Nos tree or its local cache; null and plain
	// java.io.File directories are rejected.
	boolean ret = false;
    if (dir != null
            && (dir instanceof NosFileObject || dir instanceof NoslocalcacheFileObject)) {
    	ret = true;
    }
    return ret;
  }

}
