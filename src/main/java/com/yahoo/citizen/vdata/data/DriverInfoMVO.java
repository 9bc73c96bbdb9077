/*
 * Extends a driver record with biography and car details: birth place, car make and owner, height,
 * weight and rookie year.
 */
package com.yahoo.citizen.vdata.data;

public class DriverInfoMVO extends DriverMVO {

    private String birthCity;
    private String birthState;
    private String carMake;
    private String carOwner;
    /**
     * Height and weight are boxed Floats, so an absent value stays null rather than 0.
     */
    private Float height;
    private String rookieYear;
    private Float weight;
    
    public String getBirthCity() {
        return birthCity;
    }
    public String getBirthState() {
        return birthState;
    }
    public String getCarMake() {
        return carMake;
    }
    public String getCarOwner() {
        return carOwner;
    }
    public Float getHeight() {
        return height;
    }
    public String getRookieYear() {
        return rookieYear;
    }
    public Float getWeight() {
        return weight;
    }
    @Override
    public String toString() {
        // Appends the parent's toString so name, car number and ids appear too.
        return "DriverInfoMVO [birthCity=" + birthCity + ", birthState=" + birthState + ", carMake=" + carMake + ", carOwner=" + carOwner + ", height="
            + height + ", rookieYear=" + rookieYear + ", weight=" + weight + " super=" + super.toString() + "]";
    }
    
    
    
}
