package com.apple.eawt;

/**
 * An open-file event as macOS hands it to the application listener, built by the Mac test.
 */
public class OpenFileEvent extends ApplicationEvent {
    private final String file;

    public OpenFileEvent(String file) {
        super(Application.class, file);
        this.file = file;
    }

    public String getFilename() {
        return file;
    }
}
