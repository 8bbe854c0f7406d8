/*
 * Pairs a fellow traveller with a reviewed flag; the constructor leaves reviewed false.
 */
package lt.taldetec.bananacar.models;

import com.google.gson.annotations.SerializedName;

public class FellowTravellerStatus {
    @SerializedName("fellowTraveller")
    public Rewards.FellowTravellers fellowTraveller;

    @SerializedName("reviewed")
    public boolean reviewed;

    public FellowTravellerStatus(Rewards.FellowTravellers travellers) {
        this.fellowTraveller = travellers;
    }
}
