/*
 * Declares a single no-argument goBack method that implementing classes must provide.
 */
package com.obdanix.cube.interfaces;

/**
 * 表示有回传值的 
 */
public interface IResultBack {

	public void goBack();
}
