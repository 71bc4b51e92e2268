/*
 * Groups a ConsultationInfo and an ApplyInfo as one serializable local record.
 */
package com.telbelia.ocr.two.bean;

import java.io.Serializable;

public class LocalInfo implements Serializable {
	private ConsultationInfo consultationInfo;

	private ApplyInfo applyInfo;
}
