/*
 * Mutable holder for one ad configuration record made of counts, identifiers and text settings.
 * Each value moves only through its own getter and setter with no validation, so the ints read 0
 * and the strings null until set. The Javadoc block lists each field with a sample value that
 * shows its type: 0 for numbers and string for text.
 */
package com.aldazo.contutor.bean.adconfig;

public class AdConfigData {
    /**
     * adFreeTimes : 0
     * adSiteCode : string
     * brand : string
     * city : string
     * id : 0
     * osVersion : string
     * perDayTimes : 0
     * requestInterval : 0
     * status : 0
     * timeFrame : string
     */

    private int adFreeTimes;
    /**
     * Text fields get no format check; timeFrame and osVersion are stored as free strings, so any
     * parsing is left to callers.
     */
    private String adSiteCode;
    private String brand;
    private String city;
    private int id;
    private String osVersion;
    private int perDayTimes;
    /**
     * Plain int with no unit or range attached here; negative values are stored as given.
     */
    private int requestInterval;
    /**
     * Returned exactly as set; this class gives no meaning to particular status values.
     */
    private int status;
    private String timeFrame;

    public int getAdFreeTimes() {
        return adFreeTimes;
    }

    public void setAdFreeTimes(int adFreeTimes) {
        this.adFreeTimes = adFreeTimes;
    }

    public String getAdSiteCode() {
        return adSiteCode;
    }

    public void setAdSiteCode(String adSiteCode) {
        this.adSiteCode = adSiteCode;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public int getPerDayTimes() {
        return perDayTimes;
    }

    public void setPerDayTimes(int perDayTimes) {
        this.perDayTimes = perDayTimes;
    }

    public int getRequestInterval() {
        return requestInterval;
    }

    public void setRequestInterval(int requestInterval) {
        this.requestInterval = requestInterval;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTimeFrame() {
        return timeFrame;
    }

    public void setTimeFrame(String timeFrame) {
        this.timeFrame = timeFrame;
    }
}
