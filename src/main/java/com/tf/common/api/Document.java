package com.tf.common.api;

/**
 * A document opened by an {@link IApplication}.
 */
public interface Document {
}
