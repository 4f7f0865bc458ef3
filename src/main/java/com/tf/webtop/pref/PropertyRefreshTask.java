/*
 * Copies the write, calc and show flags from a FileAssociationPage's properties into its three
 * check boxes, then lays them out and repaints the page's panel, reaching the page's members
 * through its static accessors. Boolean.parseBoolean turns a missing value, or any value other
 * than "true", into an unchecked box. Any Throwable is printed, not passed to the thread running
 * the task.
 */
package com.tf.webtop.pref;

class PropertyRefreshTask implements Runnable {
    final FileAssociationPage page;

    
    PropertyRefreshTask(FileAssociationPage page) {
        this.page = page;
    }
    
    public void run() {
        try {
            FileAssociationPage.getWriteCheckBox(page).setSelected(Boolean.parseBoolean(FileAssociationPage.getProperties(page).getProperty(FileAssociationPage.WRITE_PROPERTY)));
            FileAssociationPage.getCalcCheckBox(page).setSelected(Boolean.parseBoolean(FileAssociationPage.getProperties(page).getProperty(FileAssociationPage.CALC_PROPERTY)));
            FileAssociationPage.getShowCheckBox(page).setSelected(Boolean.parseBoolean(FileAssociationPage.getProperties(page).getProperty(FileAssociationPage.SHOW_PROPERTY)));
            
            FileAssociationPage.getWriteCheckBox(page).invalidate();
            FileAssociationPage.getCalcCheckBox(page).invalidate();
            FileAssociationPage.getShowCheckBox(page).invalidate();
            
            FileAssociationPage.getPanel(page).repaint();
        }
        catch(Throwable th) {
            th.printStackTrace();
        }
    }
}
