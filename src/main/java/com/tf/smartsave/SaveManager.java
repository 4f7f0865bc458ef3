/*
 * Singleton that keeps the SaveItems behind the save dialog's table and turns them into rows.
 * Upload code calls addOrUpdate and removeFile, which match items on the file's absolute path, and
 * each change ends in refreshTable. refreshTable rebuilds every row, drops finished items and may
 * raise one failure notice. Notices appear only while neither a notice nor the dialog is showing.
 * close disposes the dialog and clears the instance, so the next getInstance call builds a new
 * manager.
 */
package com.tf.smartsave;

import com.tf.common.util.LocalizedBundle;
import com.tf.io.XFile;

import java.util.Vector;

import javax.swing.JTable;

public class SaveManager {

    private static SaveManager instance = null;

    /**
     * SmartSaveDialog
     */
    private SmartSaveDialog window;

    /**
     * NotifierController
     */
    private NotifierController notifier;

    /**
     * SaveItems in table order, at most one per absolute file path when added through addOrUpdate.
     */
    private Vector items;

    /**
     * Synchronized because upload threads call this too; it keeps two threads from building two
     * managers.
     */
    public static synchronized SaveManager getInstance() {
        if (instance == null) {
            instance = new SaveManager();
        }

        return instance;
    }

    private SaveManager() {
        window = SmartSaveDialog.getInstance();
        notifier = new NotifierController();
        items = new Vector();
  
    }

    /**
     * Builds a fresh SaveItem from the task's current state. It replaces the item with the same
     * absolute path in place, so its row keeps its position, or appends the item when none
     * matches, then refreshes the table.
     */
    public void addOrUpdate(XFile f, UploadTask task, String path, boolean create) {
        SaveItem item = new SaveItem(f, task.getState(), path, task);
        boolean done = false;
        String curItemName;

        for (int i = 0; i < items.size(); i++) {
            SaveItem curItem = (SaveItem) items.get(i);
            curItemName = curItem.file.getAbsolutePath();

            // SaveItem, 파일에 관한 것.
            if (item.file.getAbsolutePath().equals(curItemName)) {
                items.remove(i);
                items.add(i, item);

                done = true;
                break;
            }
        }
        if (items.size() == 0 || !done) {
            items.add(item);
        }

        refreshTable();
    }

    /**
     * The SaveItem built here is used only to match by absolute path; its state plays no part in
     * the removal.
     */
    public void removeFile(XFile f, int state, String path, ProgressSource task) {
        SaveItem item = new SaveItem(f, state, path, task);
        removeItem(item);
    }

    public void removeItem(SaveItem item) {
        String curItemName;

        for (int i = 0; i < items.size(); i++) {
            SaveItem curItem = (SaveItem) items.get(i);
            curItemName = curItem.file.getAbsolutePath();

            // Only the first match is removed, and its row deletion is fired before the refresh.
            if (item.file.getAbsolutePath().equals(curItemName)) {
                removeAt(i);
                JTable table = ((JTable) window.getTableComponent());
                SmartSaveTableModel model = (SmartSaveTableModel) table.getModel();
                model.fireTableRowsDeleted(i, i);

                break;
            }
        }
        
        // Column 3 of every remaining row is marked changed, so those cells redraw.
        for (int rn = 0; rn < items.size() ; rn++) {
            JTable table = ((JTable) window.getTableComponent());
            SmartSaveTableModel model = (SmartSaveTableModel) table.getModel();
            model.fireTableCellUpdated(rn, 3);
        }

        refreshTable();
    }

    public void showWindow() {
        if (!window.isVisible()) {
            SmartSaveDialog.showDialog();
        } else {
            window.requestFocus();
        }

        refreshTable();
    }

    /**
     * Started and uploading items get a progress card, done items are removed, and every other
     * state gets a status card. oldRows is the table's previous content. A failure notice is
     * raised only for a file whose previous row showed MSG1 or MSG6, and at most once per refresh.
     */
    public void refreshTable() {
        boolean shown = false;
        JTable table = ((JTable) window.getTableComponent());
        SmartSaveTableModel tableModel = (SmartSaveTableModel) table.getModel();
        Vector oldRows = tableModel.getRows();
        Vector newRows = new Vector();

        SaveItem curItem;

        for (int i = 0; i < items.size(); i++) {
            curItem = (SaveItem) items.get(i);

            switch(curItem.getStateCode()) {
                case SmartSaveConstants.STATE_STARTED:
                case SmartSaveConstants.STATE_UPLOADING:
                    ButtonPanel item1 = new ButtonPanel(curItem);
                    ProgressPanel progressPanel1 = new ProgressPanel();
                    progressPanel1.setStatus(curItem.stateText);
                    progressPanel1.showProgressCard();
                    progressPanel1.startTracking(curItem.progress);
                    newRows.add(new SaveRow(SmartSaveHelper.getRelativePath(curItem.fileName),
                            curItem.sizeText, progressPanel1, item1));
                    break;
                case SmartSaveConstants.STATE_DONE:
                    removeAt(i);
                    // the next item now sits at this index
                    i--;
                    break;
                default:
                    ButtonPanel item2 = new ButtonPanel(curItem);
                    ProgressPanel progressPanel2 = new ProgressPanel();
                    progressPanel2.setStatus(curItem.stateText);
                    progressPanel2.showStatusCard();
                    progressPanel2.startTracking(curItem.progress);
                    String fileName = SmartSaveHelper.getRelativePath(curItem.fileName);
                    newRows.add(new SaveRow(fileName, curItem.sizeText, progressPanel2, item2));
                    boolean ready = isReadyFor(fileName, oldRows);
                    if(!shown && ready) {
                        String mess = SmartSaveHelper.applySbfExtension(curItem.file.getName(), false);
                        // Names over 15 characters are shortened to the first 7, two dots and the
                        // last 4, so "quarterly_report.doc" becomes "quarter...doc".
                        if(mess.length() > 15) {
                            String endStr = mess.substring(mess.length() - 4, mess.length());
                            mess = mess.substring(0, 7) + ".." + endStr;
                        }
                        notifyFailure(mess);
                        shown = true;
                    }
                    break;
            }
        }

        window.setItems(newRows);
    }
    
    public void repaintTable() {
        JTable table = ((JTable) window.getTableComponent());
        table.repaint();
    }

    /**
     * Shows a failure notice with a cancel button for the file, unless a notice or the dialog is
     * already up.
     */
    public void notifyFailure(String fileName) {
        if (!notifier.isShowing() && !window.isVisible()) {
            LocalizedBundle rb = SmartSaveResources.getBundle();
            String message =  SmartSaveHelper.fillTemplate("IDS_SMARTSAVE_NOTIFIER_FAILUPLOAD", fileName);
            notifier.showWithButtons(false,
                    message,
                    rb.getString("IDS_SMARTSAVE_NOTIFIER_CANCEL"),
                    fileName);
        }
    }

    /**
     * Shows an auto-closing notice with the reload count, under the same condition.
     */
    public void notifyReload(int count) {
        if (!notifier.isShowing() && !window.isVisible()) {
            String msg = SmartSaveHelper.fillTemplate("IDS_SMARTSAVE_NOTIFIER_RELOAD", String.valueOf(count));
            notifier.showMessage(true, msg);
        }
    }

    /**
     * Once window is null this object has no dialog, so callers must go through getInstance to get
     * a new manager.
     */
    public void close() {
        if (window != null) {
            window.setVisible(false);
            window.dispose();

            window = null;
        }

        instance = null;
    }

    private void removeAt(int index) {
        items.remove(index);
    }
    
    /**
     * True if a previous row with the same relative path showed MSG1 or MSG6; an empty table gives
     * false.
     */
    private boolean isReadyFor(String fileName, Vector oldRows) {
        SaveRow row;
        for(int i = 0 ; i < oldRows.size() ; i++) {
            row = (SaveRow) oldRows.get(i);
            if (fileName.equals(row.key)) {
                String status = row.getStatus();
                if(status.equals(SmartSaveResources.getString("IDS_SMARTSAVE_DLG_STATE_MSG1"))
                        || status.equals(SmartSaveResources.getString("IDS_SMARTSAVE_DLG_STATE_MSG6"))) {
                    return true;
                }
            }
        }
        return false;
    }

}
