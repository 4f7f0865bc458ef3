package com.tf.webtop.toolbar;

import com.tf.common.manager.ApplicationManager;
import com.tf.common.net.login.LoginModel;
import com.tf.smartsave.SaveManager;
import com.tf.webtop.WebtopResources;
import com.tf.webtop.premium.abs.filemanager.LoginLogoutAction;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The quick-launch window: a small window near the top right corner of the screen with the
 * {@link ToolbarLauncher} actions and a status icon. Closing it exits like its exit button.
 * Its methods may be called from any thread.
 */
public class QuickLaunchToolbar {

    private static QuickLaunchToolbar instance;

    private JFrame frame;

    private final JLabel status = new JLabel();

    public static synchronized QuickLaunchToolbar getInstance() {
        if (instance == null) {
            instance = new QuickLaunchToolbar();
        }
        return instance;
    }

    private QuickLaunchToolbar() {
        status.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                SaveManager.getInstance().showWindow();
            }
        });
    }

    /**
     * Builds the window from the current actions (login state included) and shows it.
     */
    public void refresh() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (frame == null) {
                    frame = new JFrame(WebtopResources.getString("QuickLaunch_Title"));
                    frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                    frame.setResizable(false);
                    frame.addWindowListener(new WindowAdapter() {
                        public void windowClosing(WindowEvent e) {
                            ToolbarLauncher.getInstance().exit();
                        }
                    });
                }
                JToolBar bar = new JToolBar();
                bar.setFloatable(false);
                for (Action action : ToolbarLauncher.getInstance().getActions()) {
                    if (action instanceof LoginLogoutAction) {
                        LoginModel model = ApplicationManager.getInstance().getLoginModel();
                        if (model != null) {
                            ((LoginLogoutAction) action).updateAppearance(model.isLoggedIn());
                        }
                    }
                    bar.add(action).setHideActionText(false);
                }
                bar.add(status);
                frame.getContentPane().removeAll();
                frame.getContentPane().add(bar);
                frame.pack();
                frame.setVisible(true);
            }
        });
    }

    /**
     * Sizes the window to its content and puts it at the top right corner of the screen.
     */
    public void updateLayout() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (frame != null) {
                    frame.pack();
                    Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
                    frame.setLocation(screen.x + screen.width - frame.getWidth(), screen.y);
                }
            }
        });
    }

    /** Shows the icon in the status place; null clears it. */
    void setStatusIcon(final Icon icon) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                status.setIcon(icon);
                if (frame != null) {
                    frame.pack();
                }
            }
        });
    }
}
