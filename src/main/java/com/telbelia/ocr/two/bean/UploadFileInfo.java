/*
 * Describes the files for one request and folder, with the names and the contents each packed into
 * a single string.
 */
package com.telbelia.ocr.two.bean;

import java.io.Serializable;

public class UploadFileInfo implements Serializable {
	public String reqId;//申请ID
	public String folderId;//文件夹ID
	public String fileName;//多个文件名称[fn1,fn2,.....]
	public String namePic;//多个文件内容[str1,str2.......];
}
