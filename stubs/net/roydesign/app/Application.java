/*
 * Stand-in for the MRJ adapter's net.roydesign.app.Application (Mac only, not served by a
 * registry). It holds the About and Quit menu items and the frameless menu bar that
 * MacMRJApplication uses; on a real Mac the adapter ties them to the application menu.
 */
package net.roydesign.app;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class Application {
    private static Application instance;

    private final JMenuItem aboutItem = new JMenuItem("About");
    private final JMenuItem quitItem = new JMenuItem("Quit");
    private JMenuBar framelessMenuBar;

    public static synchronized Application getInstance() {
        if (instance == null) {
            instance = new Application();
        }
        return instance;
    }

    public JMenuItem getAboutJMenuItem() {
        return aboutItem;
    }

    public JMenuItem getQuitJMenuItem() {
        return quitItem;
    }

    public void setFramelessJMenuBar(JMenuBar menuBar) {
        framelessMenuBar = menuBar;
    }

    public JMenuBar getFramelessJMenuBar() {
        return framelessMenuBar;
    }
}
