/*
 * Selects the all-fonts or the logical-fonts button of a FontsPage, as the constructor flag says,
 * and sets the matching description text. It then repaints the label and the panel through
 * FontsPage's static accessors. Any Throwable is printed rather than passed to the running thread.
 */
package com.tf.webtop.pref;

class SelectionRefreshTask implements Runnable {
    final boolean enabled;
    final FontsPage page;
    
    
    SelectionRefreshTask(FontsPage page, boolean enabled) {
        this.page = page;
        this.enabled = enabled;
    }
    
    public void run() {
        try {
            if (enabled) {
                FontsPage.getAllFontsButton(page).setSelected(true);
                FontsPage.getDescriptionLabel(page).setLabelText(FontsPage.getAllDescription(page));
            } else {
                FontsPage.getLogicalFontsButton(page).setSelected(true);
                FontsPage.getDescriptionLabel(page).setLabelText(FontsPage.getLogicalDescription(page));
            }
            
            FontsPage.getDescriptionLabel(page).repaint();
            FontsPage.getPanel(page).repaint();
        }
        catch(Throwable th) {
            th.printStackTrace();
        }
    }
}
