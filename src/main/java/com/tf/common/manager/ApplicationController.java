package com.tf.common.manager;

import com.tf.common.api.IApplication;
import com.tf.common.kong.Kong;

import java.util.function.Predicate;

/**
 * Answers questions about the open applications of the session: which one is active, which shows a
 * document, and whether the program should end.
 */
public class ApplicationController {

    private static final ApplicationController instance = new ApplicationController();

    public static ApplicationController getInstance() {
        return instance;
    }

    /** Whether the program should end because no application is left. */
    public boolean shouldExit() {
        return SessionManager.getInstance().shouldExit();
    }

    public void cleanup(int appType) {
        SessionManager.getInstance().cleanup(appType);
    }

    /** The application whose window is active, or null. */
    public IApplication getActiveApplication() {
        return find(app -> ((Kong) app).getKongWindow().getDialogOwner().isActive());
    }

    /** The most recently opened application of a type, or null. */
    public IApplication getApplication(int appType) {
        return find(app -> app.getType() == appType);
    }

    /** The application showing the document, or null. */
    public IApplication getApplicationByName(String fileName) {
        return find(app -> fileName != null && fileName.equals(app.getFilePath()));
    }

    private IApplication find(Predicate<IApplication> test) {
        SessionManager session = SessionManager.getInstance();
        for (int i = session.getApplicationCount() - 1; i >= 0; i--) {
            IApplication app = session.getApplication(i);
            if (test.test(app))
                return app;
        }
        return null;
    }
}
