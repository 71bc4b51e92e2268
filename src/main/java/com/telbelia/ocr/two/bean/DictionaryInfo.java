/*
 * One dictionary entry pairing a code string with its name string.
 */
package com.telbelia.ocr.two.bean;

import java.io.Serializable;

/**
 * data字典
 */
public class DictionaryInfo implements Serializable {
	public String code;
	public String name;
}
