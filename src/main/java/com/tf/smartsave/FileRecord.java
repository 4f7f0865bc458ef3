/*
 * Holds a name, a width and an alignment, all public and set by the constructor.
 */
package com.tf.smartsave;

class FileRecord {
    
    public String name;
    public int width;
    public int alignment;

    // constructors

    public FileRecord(String name, int width, int alignment) {
        this.name = name;
        this.width = width;
        this.alignment = alignment;        
    }

}
