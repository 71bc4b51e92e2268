/*
 * Serializable record of one user's monthly achievement: finished and goal figures, percent,
 * month, role, name and employee code, all as strings.
 */
package com.telbelia.ocr.zhan_ye.bean;

import java.io.Serializable;

public class Achievement implements Serializable {
    public String finishedAchievement;
    public String goalAchievement; 
    public String monthString; 
    public String percent; 
    public String role; 
    public String userName; 
    public String empCode; 


}
