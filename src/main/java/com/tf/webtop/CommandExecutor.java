/*
 * Turns pipe-separated command strings of the form app|op|path... into application launches or
 * file opens, and builds such strings from launch arguments. convertToCommand and appendUserSuffix
 * add the user prefix to the end of a command, and runCommandString strips it off before
 * splitting. runCommandArgs then picks a path by argument count: launchApplication starts a
 * registered application by name, and openFileWithApplication opens one file with it. Applications
 * are found in ApplicationRegistry under the upper-cased app name plus an editor or viewer suffix,
 * with ApplicationManager's generic open or view as the fallback.
 */
package com.tf.webtop;

import com.tf.common.debug.Debug;
import com.tf.common.manager.ApplicationAttributes;
import com.tf.common.manager.ApplicationManager;
import com.tf.common.manager.ApplicationRegistry;
import com.tf.common.manager.TextUtil;
import com.tf.io.XFile;
import com.tf.webtop.toolbar.ToolbarLauncher;

import java.util.Locale;

public class CommandExecutor{
    
    public static final String SEPARATOR = "|";

    
    /**
     * Operation names are always compared with equalsIgnoreCase, so "edit", "EDIT" and "Edit" are
     * treated the same.
     */
    public static final String OP_EDIT = "Edit";
    public static final String OP_VIEW = "View";
    public static final String OP_RUN = "Run";    
    
    public static final String VIEWER_SUFFIX = "_VIEWER";
    public static final String EDITOR_SUFFIX = "_EDITOR";    
    
    /**
     * If the system property is unset, string concatenation makes userPrefix the literal "null|".
     */
    public static final String userName = System.getProperty("user.name");
    public static final String userPrefix = userName + SEPARATOR;
    
    public static boolean runCommandString(String command){
        if(command == null){
            return false;
        }
        
        // remove the user suffix before splitting the command
        command = stripUserSuffix(command);      
        // Any user prefix has already been removed, so the split sees only app, operation and
        // paths.
        String[] params = TextUtil.split(command, SEPARATOR);
        
        return runCommandArgs(params);
    }
    
    public static boolean runCommandArgs(String[] args){
        if (args == null) {
            return false;
        }
        
        // Two tokens mean app|op with no file, e.g. {"Write","Run"}; fewer than two tokens, or
        // three or more with an unknown operation, fall through to false.
        if(args.length == 2){
            return launchApplication(args[0], args[1]);
        }else if( (args.length == 3) && (args[1].equalsIgnoreCase(OP_EDIT) || args[1].equalsIgnoreCase(OP_VIEW) || args[1].equalsIgnoreCase(OP_RUN)) ){
            return openFileWithApplication(args[0], args[1], args[2]);
        }else if( (args.length > 3) && (args[1].equalsIgnoreCase(OP_EDIT) || args[1].equalsIgnoreCase(OP_VIEW) || args[1].equalsIgnoreCase(OP_RUN)) ){
            // Every token from index 2 on is a path, e.g. {"Write","Edit","a.doc","b.doc"} gives
            // paths {"a.doc","b.doc"}.
            int len = args.length - 2;
            String[] paths = new String[len];
            for(int i = 0; i < paths.length; i++){
                paths[i] = args[i + 2];
            }
            
            return openFilesWithApplication(args[0], args[1], paths);
        }
        
        return false;
    }
    
    public static boolean launchApplication(String app, String op){
        if(app == null || op == null){
            return false;
        }
        
        if( Debug.enabled)
            Debug.log("[Webtop::CommandExecutor]", "launchApplication() : app = " + app + " op = " + op);
        
        // Config and FileManager are matched before any registry lookup, so they ignore op
        // entirely.
        if(app.equalsIgnoreCase("Config"))
        {
            // ToolbarLauncher 에서 처리함
            ToolbarLauncher.getInstance().showConfiguration();
            return true;
        }
        else if(app.equalsIgnoreCase("FileManager"))
        {
            // FM도 premimumController 에서 처리함
            PremiumController.getInstance().getFileManager().triggerFileManager(false);
            return true;
        }
        
        ApplicationAttributes reg = null;
        // Run and Edit both resolve to the editor entry, e.g. app "write" with op "Run" looks up
        // "WRITE_EDITOR"; an op other than Run, Edit or View leaves reg null and returns false.
        // Locale.US keeps upper-casing free of locale-specific mappings such as the Turkish dotted
        // i.
        if(op.equalsIgnoreCase(OP_RUN) || op.equalsIgnoreCase(OP_EDIT))
        {
            reg = ApplicationRegistry.getInstance().getAttributes(app.toUpperCase(Locale.US) + EDITOR_SUFFIX);
        }
        else if(op.equalsIgnoreCase(OP_VIEW))
        {
            reg = ApplicationRegistry.getInstance().getAttributes(app.toUpperCase(Locale.US) + VIEWER_SUFFIX);
        }        
        
        if(reg == null)
        {
            return false;
        }
        
        String clazz = reg.getMainClass();
        
        if( Debug.enabled) 
            Debug.log("[Webtop::CommandExecutor]", "launchApplication() : class " + clazz);
        
        if (clazz == null)
        {
            return false;
        }
        
        // A null second argument launches the main class without a document.
        ApplicationManager.getInstance().launch(clazz, null);
        
        return true;
    }
    
    public static boolean openFileWithApplication(String app, String op, String fullPath){
        if(op == null || fullPath == null){
            return false;
        }
        
        if( Debug.enabled)
            Debug.log("[Webtop::CommandExecutor]", "openFileWithAssociatedApplication() : app = " + app + " op = " + op + " filePath = " + fullPath);
        
        XFile file = new XFile(fullPath);
        // The file must exist and must not be a directory, whether or not an app is named.
        if(!file.exists() || file.isDirectory()){
            if( Debug.enabled)
                Debug.log("[Webtop::CommandExecutor]", "openFileWithAssociatedApplication() : file doesn't exit or is directory, so just consume request.");
            return false;
        }
        
        // The last '.' anywhere in the full path is taken as the extension start; a path with no
        // dot at all is refused.
        int extIndex = fullPath.lastIndexOf('.');
        if(extIndex < 0){
            return false;
        }
        
        // Without an app name, the file is opened or viewed by whatever ApplicationManager
        // associates with it.
        if(app == null){
            if( (op.equalsIgnoreCase(OP_EDIT) || op.equalsIgnoreCase(OP_RUN)) ){
                ApplicationManager.getInstance().open(fullPath);
                return true;
            }else if(op.equalsIgnoreCase(OP_VIEW)){
                ApplicationManager.getInstance().view(fullPath);
                return true;
            }else{
                //TODO throw exception? return false?
                return false;
            }
        }
        
        ApplicationAttributes reg = null;        
        if(op.equalsIgnoreCase(OP_EDIT) || op.equalsIgnoreCase(OP_RUN))
        {
            reg = ApplicationRegistry.getInstance().getAttributes(app.toUpperCase(Locale.ENGLISH) + EDITOR_SUFFIX);
        }
        else if(op.equalsIgnoreCase(OP_VIEW))
        {
            reg = ApplicationRegistry.getInstance().getAttributes(app.toUpperCase(Locale.ENGLISH) + VIEWER_SUFFIX);
        }        
        
        int i = -1;
        // The named app is used directly only for Edit or Run, and only when its registry entry
        // lists the extension. For example, "/docs/Report.DOC" with app "write" gives ext "doc",
        // which is looked up in the WRITE_EDITOR extensions.
        if( (op.equalsIgnoreCase(OP_EDIT) || op.equalsIgnoreCase(OP_RUN)) && reg != null)
        {
            String ext = fullPath.substring(extIndex + 1).toLowerCase(Locale.ENGLISH);
            i = reg.getExtensions().indexOf(ext);            
            
            if(i > -1)
            {
                String clazz = reg.getMainClass();
                ApplicationManager.getInstance().launch(clazz, fullPath);
                return true;
            }
        }
        
        
        // Reached when no app-specific launch happened: View with a named app, or an app whose
        // entry is missing or lacks the extension.
        if( (op.equalsIgnoreCase(OP_EDIT) || op.equalsIgnoreCase(OP_RUN)) ){
            ApplicationManager.getInstance().open(fullPath);
            return true;
        }else if(op.equalsIgnoreCase(OP_VIEW)){
            ApplicationManager.getInstance().view(fullPath);
            return true;
        }else{
            //TODO throw exception? return false?
            return false;
        }
    }
    
    public static boolean openFilesWithApplication(String app, String op, String[] fullPaths){
        if(fullPaths == null){
            return false;
        }
        
        boolean success = true;
        // Files are opened in order and the loop stops at the first failure, so later files are
        // not attempted; an empty array returns true.
        for(int i = 0; i < fullPaths.length; i++){
            success = openFileWithApplication(app, op, fullPaths[i]) ? success : false;
            if(success == false){
                return false;
            }
        }
        
        return success;
    }
    
    /**
     * Produces postfix|userPrefix, i.e. the user name followed by a closing separator; a null
     * postfix yields only the separator.
     */
    public static String appendUserSuffix(String postfix){
        if(postfix == null){
            return SEPARATOR;            
        }else{
            return postfix + SEPARATOR + userPrefix;   
        }
    }
    
    
    /**
     * args[0] is never copied into the command. With one or no argument the command is
     * Webtop|Run|. With four arguments ending in "weblaunch" it is Office|Run|. Otherwise, e.g.
     * {"x","Write","Edit","/a.doc"} gives "Write|Edit|/a.doc|". userPrefix is appended in every
     * non-null case.
     */
    public static String convertToCommand(String[] args){
        if(args == null)
            return SEPARATOR;
        
        StringBuffer buff = new StringBuffer();
        
        if(args.length <= 1) { // just run webtop
            buff.append("Webtop");
            buff.append(SEPARATOR);
            buff.append(OP_RUN);
            buff.append(SEPARATOR);
        }
        else if(args.length == 4 && args[3].equalsIgnoreCase("weblaunch")) {
            buff.append("Office");
            buff.append(SEPARATOR);
            buff.append(OP_RUN);
            buff.append(SEPARATOR);
        }
        else {
            for(int i = 1; i <args.length ; i++) { // average case + weblaunch case
                if( Debug.enabled)
                    Debug.log("[Webtop::CommandExecutor]", "convertToCommand : part = " + args[i]);
                buff.append(args[i]);
                buff.append(SEPARATOR);
            }
        }
        buff.append(userPrefix);
        
        return buff.toString();
    }
    
    public static String stripUserSuffix(String command) {
        // command must be non-null; the trailing separator before the user name is left in place,
        // e.g. "Write|Run|" + userPrefix becomes "Write|Run|".
        if(command.endsWith(userPrefix)){
            return command.substring(0, command.length()- userPrefix.length());            
        }else{
            return command;            
        }
    }
    
}
