/*
 * Keeps references to the Bitmaps it is given and copies none of them, so a Bitmap changed or
 * recycled by another holder is changed here too. The two ID-card sides and certNum are public and
 * can be read or written directly as well as through accessors. The per-field crops are private
 * and reached only through their getter and setter pairs.
 */
package com.telbelia.ocr.two.bean;

import android.graphics.Bitmap;

/**
 * Holder of the pictures cut from a scan (ID card, bank card, driving licence) while a form is
 * filled. frontbitmap/backbitmap/certNum are the row of the bitmap table (BitmapHelper).
 */
public class BitMaps {
    public Bitmap frontbitmap;//身份证正面
    public Bitmap backbitmap;//身份证反面
    public String certNum;//证件号码

    /**
     * Each of these is null until its setter is called. A setter replaces the reference, and the
     * Bitmap it held before is no longer reachable from here.
     */
    private Bitmap namebitmap, certNumbitmap, customerSexbitmap, birthdaybitmap, domicileAddressbitmap,
            issuedatebitmap, accountIdbitmap, plateNumbersbitmap, frameNumberbitmap, vehicleBrandModelbitmap,
            engineNumberbitmap;

    /**
     * certNum has no getter; callers read the public field directly.
     */
    public void setCertNum(String certNum) {
        this.certNum = certNum;
    }

    public Bitmap getFrontbitmap() {
        return frontbitmap;
    }

    /**
     * Has the same effect as assigning frontbitmap directly, since the field is public.
     */
    public void setFrontbitmap(Bitmap frontbitmap) {
        this.frontbitmap = frontbitmap;
    }

    public Bitmap getBackbitmap() {
        return backbitmap;
    }

    public void setBackbitmap(Bitmap backbitmap) {
        this.backbitmap = backbitmap;
    }

    public Bitmap getNamebitmap() {
        return namebitmap;
    }

    public void setNamebitmap(Bitmap namebitmap) {
        this.namebitmap = namebitmap;
    }

    public Bitmap getCertNumbitmap() {
        return certNumbitmap;
    }

    public void setCertNumbitmap(Bitmap certNumbitmap) {
        this.certNumbitmap = certNumbitmap;
    }

    public Bitmap getCustomerSexbitmap() {
        return customerSexbitmap;
    }

    public void setCustomerSexbitmap(Bitmap customerSexbitmap) {
        this.customerSexbitmap = customerSexbitmap;
    }

    public Bitmap getBirthdaybitmap() {
        return birthdaybitmap;
    }

    public void setBirthdaybitmap(Bitmap birthdaybitmap) {
        this.birthdaybitmap = birthdaybitmap;
    }

    public Bitmap getDomicileAddressbitmap() {
        return domicileAddressbitmap;
    }

    public void setDomicileAddressbitmap(Bitmap domicileAddressbitmap) {
        this.domicileAddressbitmap = domicileAddressbitmap;
    }

    public Bitmap getIssuedatebitmap() {
        return issuedatebitmap;
    }

    /**
     * The crop of the issue-date field of the scanned card; like the others, it stays null until
     * set.
     */
    public void setIssuedatebitmap(Bitmap issuedatebitmap) {
        this.issuedatebitmap = issuedatebitmap;
    }

    public Bitmap getAccountIdbitmap() {
        return accountIdbitmap;
    }

    /**
     * The crop of the account number, kept with the other field crops in the same holder.
     */
    public void setAccountIdbitmap(Bitmap accountIdbitmap) {
        this.accountIdbitmap = accountIdbitmap;
    }

    public Bitmap getPlateNumbersbitmap() {
        return plateNumbersbitmap;
    }

    public void setPlateNumbersbitmap(Bitmap plateNumbersbitmap) {
        this.plateNumbersbitmap = plateNumbersbitmap;
    }

    public Bitmap getFrameNumberbitmap() {
        return frameNumberbitmap;
    }

    public void setFrameNumberbitmap(Bitmap frameNumberbitmap) {
        this.frameNumberbitmap = frameNumberbitmap;
    }

    public Bitmap getVehicleBrandModelbitmap() {
        return vehicleBrandModelbitmap;
    }

    public void setVehicleBrandModelbitmap(Bitmap vehicleBrandModelbitmap) {
        this.vehicleBrandModelbitmap = vehicleBrandModelbitmap;
    }

    public Bitmap getEngineNumberbitmap() {
        return engineNumberbitmap;
    }

    public void setEngineNumberbitmap(Bitmap engineNumberbitmap) {
        this.engineNumberbitmap = engineNumberbitmap;
    }
}
