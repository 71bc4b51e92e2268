/*
 * Plain spinner item whose displayed text is its data field.
 */
package com.telbelia.ocr.one.view.spinerpopuwindow;

/**
 * 泛型，必须为实现泛型
 */
public class CustemObject{
	
	public String data = "";

	@Override
	public String toString() {
		return data;
	}
	
	
	
}
