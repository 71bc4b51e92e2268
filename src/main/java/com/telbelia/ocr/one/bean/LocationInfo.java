package com.telbelia.ocr.one.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * xUtils table holding where an outing's sign-in started, one row per attendanceId
 * (QianDaoDetilsMapAcitivty draws the route from it).
 */
@Table(name = "LocationInfo")
public class LocationInfo {
    /**
     * autoGen lets the database assign id on insert, so a new object is saved with id left at 0.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    /**
     * Write-only here: a setter exists, but no getter.
     */
    @Column(name = "attendanceId")
    private long attendanceId;
    @Column(name = "startLatitude")
    private double startLatitude;
    @Column(name = "startLongitude")
    private double startLongitude;

    public void setAttendanceId(long attendanceId) {
        this.attendanceId = attendanceId;
    }

    public double getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public double getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(double startLongitude) {
        this.startLongitude = startLongitude;
    }
}
