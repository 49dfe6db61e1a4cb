/*
 * Carries one stats record: the public constructor copies its seven arguments into package-visible
 * fields in order, and getId is the only accessor.
 */
package com.dravonex.mybattery;

public class myStats {

    int id;
    long Hmer;
    int Status;
    int Plugged;
    int BatLevel;
    int BatTemp;
    int BatVoltage;

    public myStats(int id, long Hmer, int Status, int Plugged, int BatLevel, int BatTemp, int BatVoltage){
        super();
        this.id = id;
        this.Hmer = Hmer;
        this.Status = Status;
        this.Plugged = Plugged;
        this.BatLevel = BatLevel;
        this.BatTemp = BatTemp;
        this.BatVoltage = BatVoltage;
    }

    public int getId() {
        return id;
    }
}
