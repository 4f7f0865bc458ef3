package com.tf.smartsave;

/**
 * Plain holder with public mutable fields. The constructor does no checking.
 */
class FileRecord {
    
    public String name;
    public int type;
    public int size;

    // constructors

    public FileRecord(String name, int type, int size) {
        this.name = name;
        this.type = type;
        this.size = size;        
    }

}
