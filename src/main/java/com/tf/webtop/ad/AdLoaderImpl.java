/*
 * Stand-in for the ad service's loader: it loads nothing remote.
 */
package com.tf.webtop.ad;

/**
 * Plain stand-in for the ad loader of the ad service: it loads nothing remote and supplies no
 * ads.
 */
public class AdLoaderImpl {
}
