/*
 * Plain data record for one session, built in a single constructor call and read through public
 * mutable fields, with every value, capacities and date included, kept as a String.
 */
package app.centers;

/**
 * Holds one session with free slots at one center, as SlotAdapter shows it.
 */
public class Center {

    public String centerName;
    public String availableCapacity;
    public String vaccine;
    public String minAge;
    public String date;
    public String stateName;
    public String districtName;
    public String capacityDose1;
    public String capacityDose2;
    public String feeType;
    /**
     * Stores the ten arguments in field order exactly as given, with no checks, so null or
     * non-numeric text passes straight through.
     */
    public Center(String centerName, String availableCapacity, String vaccine, String minAge, String date,
                  String stateName, String districtName, String capacityDose1, String capacityDose2, String feeType){

        this.centerName = centerName;
        this.availableCapacity = availableCapacity;
        this.vaccine = vaccine;
        this.minAge = minAge;
        this.date = date;
        this.stateName = stateName;
        this.districtName = districtName;
        this.capacityDose1 = capacityDose1;
        this.capacityDose2 = capacityDose2;
        this.feeType = feeType;
    }

}
