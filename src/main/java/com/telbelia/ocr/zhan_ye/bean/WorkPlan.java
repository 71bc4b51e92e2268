/*
 * Serializable work plan: content, plan, end, creation and modification time strings, author
 * fields and a string id.
 */
package com.telbelia.ocr.zhan_ye.bean;

import java.io.Serializable;

public class WorkPlan implements Serializable {

    
    public String createTimeString; 
    public String empCode; 
    public String endTimeString; 
    public String modifyTimeString; 
    public String planContent; 
    public String planTimeString; 
    public String role; 
    public String userName; 
    public String workPlanId; 
}
