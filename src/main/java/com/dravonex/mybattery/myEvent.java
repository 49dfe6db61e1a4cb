/*
 * Carries one event record: the package-private constructor copies its eight arguments into
 * package-visible fields in the same order, and getId is the only accessor.
 */
package com.dravonex.mybattery;

public class myEvent {

    int id;
    long Hmer;
    int Event_ID;
    int Status;
    int Flag;
    int Warning_level;
    String Sxolia;
    int Int1;

    myEvent(int id, long Hmer, int Event_ID, int Status, int Flag, int Warning_level, String Sxolia, int int1){
        super();
        this.id = id;
        this.Hmer = Hmer;
        this.Event_ID = Event_ID;
        this.Status = Status;
        this.Flag = Flag;
        this.Warning_level = Warning_level;
        this.Sxolia = Sxolia;
        this.Int1 = int1;
    }

    public int getId() {
        return id;
    }
}
