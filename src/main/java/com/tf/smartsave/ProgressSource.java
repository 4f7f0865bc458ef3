/*
 * Progress view of an upload: position, chunk count, current chunk and failure.
 */
package com.tf.smartsave;

public interface ProgressSource {

    public int getPosition();

    public int getChunkTotal();

    public int getChunkIndex();

    public boolean isFailed();
}
