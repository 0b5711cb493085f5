/*
 * Declares an interface that holds no constants or methods.
 */
package com.peldefen.jinneng.constants;

public interface ScanCodeResult {
}
