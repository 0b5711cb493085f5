/*
 * An empty class with no fields, no methods and no supertype other than Object.
 */
package com.peldefen.jinneng.view;

public class JinnengFloatButton {

}
