/*
 * Save hook that resolves the item path to a full path. If the SmartSaveManager provider has an
 * entry for that path, the entry is evicted instead of saving. Otherwise the default handler
 * saves. saveWithKong delegates with no main.
 */
package com.tf.smartsave;

import com.tf.com.IMain;
import com.tf.common.kong.Kong;
import com.tf.io.CacheRegistry;
import com.tf.io.FileSaveHandler;
import com.tf.io.XFUtil;

import java.io.IOException;

public class SaveHandler extends FileSaveHandler {

    public void save(IMain main, String itemPath, boolean create) throws IOException {

        String fullPath = XFUtil.toFullPath(itemPath);
        SmartSaveManager manager = (SmartSaveManager) CacheRegistry.getProvider();
        if (manager.hasEntry(fullPath)) {
            manager.evictEntry(fullPath);
        } else {
            XFUtil.getDefaultHandler().save(main, fullPath, create);
        }
    }

    public void saveWithKong(Kong k, String itemPath, boolean create) throws IOException {
        save(null, itemPath, create);
    }
}
