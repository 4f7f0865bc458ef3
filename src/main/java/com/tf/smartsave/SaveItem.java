/*
 * Row data for one file in the save list: the file, a state code, a localized state text, a size
 * label and the ProgressSource behind it. updateState maps a code to text and can rewrite
 * stateCode while doing so, so getStateCode reflects the final mapping.
 */
package com.tf.smartsave;

import com.tf.io.CacheRegistry;
import com.tf.io.XFile;

public class SaveItem {
    public XFile file;

    public String stateText;
    public int stateCode;
    public String sizeText;
    public String fileName;

    public ProgressSource progress;

    public SaveItem(XFile f, int stateCode, String fileName, ProgressSource progress) {
        super();
        this.file = f;
        this.stateCode = stateCode;
        // The size is read once here; later growth of the file does not change the label.
        this.sizeText = formatSize(f.length());
        this.fileName = fileName;
        this.progress = progress;

        // Runs after every field is set, because the started and cancelled cases read file and
        // fileName.
        updateState(stateCode);
    }

    public void updateState(int state) {
        String result;

        // Each branch picks a resource string. Network, unknown and unrecognized codes all share
        // MSG3.
        switch(state) {
        case SmartSaveConstants.STATE_NETWORK_ERROR :
            result = SmartSaveResources.getString("IDS_SMARTSAVE_DLG_STATE_MSG3");
            break;
        case SmartSaveConstants.STATE_DENIED :
            result = SmartSaveResources.getString("IDS_SMARTSAVE_DLG_STATE_MSG5");
            break;
        case SmartSaveConstants.STATE_NOT_FOUND :
            result = SmartSaveResources.getString("IDS_SMARTSAVE_DLG_STATE_MSG4");
            break;
        case SmartSaveConstants.STATE_DONE :
            result = SmartSaveResources.getString("IDS_SMARTSAVE_DLG_STATE_MSG6");
            break;
        // A started or uploading item whose file is gone is shown and recorded as not found.
        case SmartSaveConstants.STATE_UPLOADING :
        case SmartSaveConstants.STATE_STARTED :
            if (file.exists()) {
                result = SmartSaveResources.getString("IDS_SMARTSAVE_DLG_STATE_MSG1");
            } else {
                result = SmartSaveResources.getString("IDS_SMARTSAVE_DLG_STATE_MSG4");
                stateCode = SmartSaveConstants.STATE_NOT_FOUND;
            }
            break;
        case SmartSaveConstants.STATE_UNKNOWN_ERROR :
            result = SmartSaveResources.getString("IDS_SMARTSAVE_DLG_STATE_MSG3");
            break;
        case SmartSaveConstants.STATE_CANCELLED_BY_USER :
            // A cancelled item that the cache manager still holds an entry for is treated as
            // uploading again; otherwise it shows MSG2.
            if (((SmartSaveManager) CacheRegistry.getProvider()).hasEntry(fileName)) {
                result = SmartSaveResources.getString("IDS_SMARTSAVE_DLG_STATE_MSG1");
                stateCode = SmartSaveConstants.STATE_UPLOADING;
            } else {
                result = SmartSaveResources.getString("IDS_SMARTSAVE_DLG_STATE_MSG2");
            }
            break;
        default :
            result = SmartSaveResources.getString("IDS_SMARTSAVE_DLG_STATE_MSG3");
            break;
        }

        stateText = result;
    }

    /**
     * Decimal megabytes cut to one decimal, never below 0.1. For example, 250,000 bytes gives
     * 0.25, shown as "0.2Mb", and 12,345,678 bytes "12.3Mb". Under 100,000 bytes shows "0.1Mb".
     */
    private String formatSize(long fileSize) {        
        float mb = (float) fileSize / (1000 * 1000);

        if(mb < (float)0.1)  return "0.1Mb"; 
        else return String.valueOf(mb).substring(0, String.valueOf(mb).indexOf('.') + 2) + "Mb";        
    }

    public int getStateCode() {
        return stateCode;
    }
}
