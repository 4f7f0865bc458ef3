/*
 * One table row. As SaveManager fills it, key is the file's relative path and label its size text,
 * next to the progress and button panels; getStatus reads the progress panel.
 */
package com.tf.smartsave;

class SaveRow {
    
    public String key;
    public String label;
    public ProgressPanel panel;
    public ButtonPanel item;
    
    public SaveRow(String key, String label, ProgressPanel panel, ButtonPanel item) {
        this.key = key;
        this.label = label;
        this.panel = panel;
        this.item = item;
    }

    public String getKey() {
        return key;
    }
    
    public String getStatus() {
        return panel.getStatus();
    }

    public void setItem(ButtonPanel item) {
        this.item = item;
    }
    
    public void setPanel(ProgressPanel panel) {
        this.panel = panel;
    }

}
