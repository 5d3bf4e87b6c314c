/*
 * Declares NewsListener, an interface with no methods.
 */
package com.priratia.tspv2.news;

public interface NewsListener {
}
