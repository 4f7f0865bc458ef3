/*
 * Runnable that builds a shell titled with the owner's name, fills it with a CTabFolder and places
 * it at the default window bounds. It then wraps the folder in an SwtKongContainer and hands it to
 * WebtopContainer.attachKong. It must run on the display's UI thread, as SWT requires for creating
 * widgets.
 */
package com.tf.webtop;

import com.tf.common.awt.ScreenUtils;
import com.tf.common.swt.kong.SwtKongContainer;

import java.awt.Rectangle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

class ShellOpenTask implements Runnable {
    final Display display;

    final WebtopContainer owner;

    ShellOpenTask(WebtopContainer owner, Display display) {
        this.owner = owner;
        this.display = display;
    }

    public void run() {
        Shell shell = new Shell(display);
        shell.setText(owner.getName());
        shell.setLayout(new FillLayout());
        CTabFolder swtContainer = new CTabFolder(shell, SWT.NONE);
        swtContainer.setLayout(new FillLayout());

        Rectangle bounds = ScreenUtils.getDefaultWindowBounds();
        shell.setBounds(
                bounds.x,
                bounds.y,
                bounds.width,
                bounds.height);
        // The shell is laid out here but not opened.
        shell.layout(true);
        WebtopContainer.attachKong(this.owner, new SwtKongContainer(display, swtContainer));
    }
}
