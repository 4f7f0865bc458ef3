package com.tf.smartsave;

import com.tf.common.abs.UiDialog;
import com.tf.common.control.laf.TFTheme;
import com.tf.common.manager.ApplicationManager;
import com.tf.io.CacheRegistry;
import com.tf.io.XFile;
import com.tf.webtop.WebtopApplicationManager;
import com.tf.webtop.toolbar.ToolbarManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Dialog to display cached attachments and various actions thereon
 * 
 */
public class SmartSaveDialog extends UiDialog {

	private static final long serialVersionUID = 1041440469681008401L;
	/**
	 * There is one shared dialog; getInstance synchronizes, so threads that ask for it at once
	 * share it.
	 */
	private static SmartSaveDialog instance;
	private JTable table;
	
	/**
	 * Private constructor
	 */
	private SmartSaveDialog() {
		initUi();
	}
	
	/**
	 * Lazy initialization method
	 */
	public static synchronized SmartSaveDialog getInstance() {
		if(instance == null){
			instance = new SmartSaveDialog();
		}
		return instance;
	}

	/**
	 * Show the dialog centered with the hardcoded size.
	 */
	public static SmartSaveDialog showDialog(){
		SmartSaveDialog dialog = SmartSaveDialog.getInstance();
		
		dialog.setSize(800, 420);
		
		Toolkit toolkit = Toolkit.getDefaultToolkit();  
		Dimension screenSize = toolkit.getScreenSize(); 
		int dlgWidth = 800;
		int dlgHeight = 420;

		// The dialog is centered using 800x420, e.g. on a 1920x1080 screen it is placed at (560,
		// 330).
		dialog.setLocation((screenSize.width - dlgWidth) / 2, (screenSize.height - dlgHeight) / 2);
		
		dialog.setVisible(true); // shows the dialog
		
		return dialog;
	}
	
	/**
	 * Cleanly hide the dialog.
	 */
	public void hideDialog() {
		setVisible(false);
	}

	/**
	 * Basic Dialog UI init.
	 */
	private void initUi() {
		setTitle("Docsuite SmartSave");
		setIconImage(new ImageIcon(getClass().getResource(SmartSaveConstants.IMAGE_PATH + SmartSaveConstants.SMARTSAVE_ICON)).getImage());

		JPanel mainPanel = createTablePanel();
		setLayout(new BorderLayout());
		add(mainPanel, BorderLayout.CENTER);
		setResizable(true);
	}

	/**
	 * Here's the meat of it, at this point we construct the JTable...
	 */
	private JPanel createTablePanel() {
		
		table = new JTable();
        // Columns are added by hand below. With auto-creation off, setModel and the structure
        // change fired by reset do not add or rebuild default columns.
        table.setAutoCreateColumnsFromModel(false);

        SmartSaveTableModel model = new SmartSaveTableModel();
        table.setModel(model);
        
        table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        table.getTableHeader().setReorderingAllowed(false);
		table.setCellSelectionEnabled(false);
		table.setRowSelectionAllowed(false);
		table.setRowHeight(25);
		table.setBackground(SmartSaveConstants.getWhiteColor());
             
        // add a column for each of the defined columns
        for (int c = 0; c < model.getColumnCount(); c++) {
        	
        	TableColumn tc = null;
        	
            // Columns 0 and 1 are plain text. columns[c].alignment is passed as the horizontal
            // alignment (SwingConstants: 0 is CENTER, 2 is LEFT).
            if(c < 2){
            	DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            	renderer.setBackground(SmartSaveConstants.getWhiteColor());
            	renderer.setHorizontalAlignment(model.columns[c].alignment);
            	tc = new TableColumn(c, model.columns[c].width, renderer, null);
            	table.addColumn(tc);
            }else if(c==2){
            	ProgressCellRenderer renderer = new ProgressCellRenderer();
            	tc = new TableColumn(c, model.columns[c].width, renderer, null);
            	table.addColumn(tc);
            }else{
            	// Column 3 holds the ButtonPanel and is the only column given an editor, so its
            	// buttons can be clicked.
            	ItemCellRenderer renderer = new ItemCellRenderer();
            	tc = new TableColumn(c, model.columns[c].width, renderer, new ButtonPanelCellEditor());
            	table.addColumn(tc);
            }
            
            tc.setHeaderRenderer(new HeaderCellRenderer());
        }
 
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(TFTheme.getBackgroundColor());
        
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, new CornerClickHandler(this));
        scrollPane.getViewport().setBackground(SmartSaveConstants.getWhiteColor());
        
		panel.add(scrollPane, BorderLayout.CENTER);
		
		panel.setBorder(BorderFactory.createEmptyBorder(35, 12, 12, 12));
		
		return panel;
	}

	/**
	 * Add a single item.
	 * @param newItem
	 */
	public void addItem(SaveRow newItem){
		SmartSaveTableModel model = (SmartSaveTableModel) table.getModel();
		model.addRow(newItem);
		table.revalidate();
		table.repaint();
	}
	
	/**
	 * Replace the current items tracked in the dialog with this working set.
	 * 
	 * @param rows the new row list
	 */
	public void setItems(Vector rows){
		SmartSaveTableModel model = (SmartSaveTableModel) table.getModel();
		model.reset();
		
		// Removing the editor before the rows are replaced stops an open editor from holding a
		// panel of a removed row.
		table.removeEditor();
		
		for(int i = 0; i < rows.size(); i++){
			model.addRow( (SaveRow) rows.get(i));
		}
		
		if(rows.size() != 0){
			// This stays true only when no row shows the IDS_SMARTSAVE_DLG_STATE_MSG1 status; in
			// that case the status icon is hidden.
			boolean noItemUploading = true;
			for (int i=0; i<model.getRowCount();i++){
				// Column 2 of every row must hold a ProgressPanel.
				ProgressPanel progressPanel = (ProgressPanel) model.getValueAt(i, 2);
				if(progressPanel.getStatus().equals(SmartSaveResources.getString("IDS_SMARTSAVE_DLG_STATE_MSG1"))){
					// show uploading icon at least once
					ToolbarManager.getInstance().showStatusIcon(SmartSaveConstants.IMAGE_PATH + SmartSaveConstants.UPLOADING_ICON);
					noItemUploading = false;
					break;
				}
			}
			
			if(noItemUploading){
				ToolbarManager.getInstance().hideStatusIcon();
			}
		}
		else {
			ToolbarManager.getInstance().hideStatusIcon();
		}
		
		model.fireTableDataChanged();
		
		table.clearSelection();
		table.revalidate();
		table.repaint();
	}
	
	public Component getTableComponent(){
		return table;
	}

	/**
	 * Shows the dialog with the files waiting in the cache folder of the user, each as a stopped
	 * upload to its place in the online folder.
	 * @param args
	 */
	public static void main(String[] args) {
		ApplicationManager.setInstance(new WebtopApplicationManager());
		CacheRegistry.register(new SmartSaveManager());
		String cacheDir = SmartSaveHelper.getCacheDirectory();
		LinkedList pending = SmartSaveHelper.collectSbfFiles(new File(cacheDir), new LinkedList(), "");
		for (int i = 0; i < pending.size(); i++) {
			XFile file = new XFile(cacheDir + pending.get(i));
			String saveKey = SmartSaveHelper.getWebDavUrl() + SmartSaveHelper.applySbfExtension((String) pending.get(i), false);
			UploadTask task = new UploadTask(file, saveKey);
			task.cancel(false);
			SaveManager.getInstance().addOrUpdate(file, task, saveKey, false);
		}
		SaveManager.getInstance().showWindow();
	}

}
