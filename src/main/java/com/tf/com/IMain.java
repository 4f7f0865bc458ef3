package com.tf.com;

/**
 * The main object of an editor, handed to file save handlers along with the path it saves.
 */
public interface IMain {
}
