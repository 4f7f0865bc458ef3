/*
 * Kong that shows a release note in a read-only, word-wrapped text area, with an Update button
 * below it whose click goes to ReleaseUpdateListener. Its IApplication methods describe an
 * application that holds no document: type 0, not an editor, never able to open a file, and always
 * willing to quit. UpdateNoticeTask fills in the note and places this kong in a new window.
 */
package com.tf.webtop;

import com.tf.common.api.Document;
import com.tf.common.api.IApplication;
import com.tf.common.kong.Kong;

import java.awt.BorderLayout;
import java.awt.Window;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;

public class ReleaseNoteKong extends Kong implements IApplication{

    private static final long serialVersionUID = 3621546001294793534L;

    private JTextArea noteArea;
    
    public ReleaseNoteKong() {
        super();
        
        // The text area is built in the constructor, so setNote and appendNote work whether or not
        // init has run.
        noteArea = new JTextArea();
    }

    protected void init() {
        setDocumentTitle("Update Notice");
        setLayout(new BorderLayout());
        JPanel notePanel = new JPanel();
        TitledBorder titledBorder = new TitledBorder("Release Note");
        notePanel.setLayout(new BorderLayout());
        notePanel.setBorder(titledBorder);
        noteArea.setLineWrap(true);
        noteArea.setWrapStyleWord(true);
        noteArea.setEditable(false);
        notePanel.add(new JScrollPane(noteArea,ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER));
        // The HTML label draws a large title line above a smaller line warning that all open
        // windows will close.
        JButton updateButton = new JButton("<html><center><div style='font-size:30pt'>Update</div>(All open windows will be closed)</center></html>");

        updateButton.addActionListener(new ReleaseUpdateListener(this));
        
        add(notePanel,BorderLayout.CENTER);
        add(updateButton,BorderLayout.SOUTH); 
    }
    
    protected void dispose(){
        
    }
    
    public void appendNote(String str) {
        noteArea.append(str);
    }
    
    public void setNote(String str) {
        noteArea.setText(str);
    }

    public String getNote() {
        return noteArea.getText();
    }
    
    public Window getWindow() {
        // The window returned is the kong window's dialog owner, not the kong window itself.
        return getKongWindow().getDialogOwner();
    }

    /* 
     * {@link IApplication} interface methods.
     */
    
    public int getType() {
        // Type 0 matches the case in WebtopAppManager.createApp that builds a container without an
        // icon.
        return 0;
    }
    
    public boolean isEditor() {
        return false;
    }
    
    public boolean canOpen() {
        // Returning false keeps findEmptyApplication from ever handing this window to a file-open
        // request.
        return false;
    }
    
    public Document getDocument() {
        return null;
    }

    /**
     * Null path: closing it schedules no SaveFileTask, and findOpendApplication never matches it.
     */
    public String getFilePath() {
        return null;
    }

    public Document open(String fileName) {
        // Both open overloads ignore their argument and return null.
        return null;
    }

    public Document open(File file) {
        return null;
    }

    public boolean quit(int option) {
        return true;
    }

}
