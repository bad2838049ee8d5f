/*
 * Holds the parts of a postal address for a waypoint and carries them across Android parcels, with
 * Lombok generating the getters, setters and a public no-argument constructor. Equality and
 * hashing are written out by hand over all seven address fields. writeToParcel and CREATOR must
 * write and read those fields in the same order.
 */
package io.hammerhead.navigator.models;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * This class defines all the properties of an address along with getters and setters
 */
@NoArgsConstructor(access = AccessLevel.PUBLIC)
@Getter
@Setter
public class WaypointAddress implements Parcelable {

    private static final String TAG = "WaypointAddress";

    private static final String STREET_NUMBER = "Street Num";

    private static final String STREET_NAME = "Street Name";

    private static final String LOCALITY = "Locality";

    private static final String STATE = "State";

    private static final String COUNTRY = "Country";

    private static final String POSTAL_CODE = "Postal Code";

    private static final String FORMATTED_ADDRESS = "Formatted Address";

    /**
     * Fields start as empty strings when built with the no-argument constructor, but the
     * seven-argument constructor and parcel reading can leave them null, which equals and hashCode
     * both handle.
     */
    private String streetNumber = "";

    private String streetName = "";

    private String locality = "";

    private String state = "";

    private String country = "";

    private String postalCode = "";

    private String formattedAddress = "";

    /**
     * Instantiates a new Way point address.
     */
    public WaypointAddress(String streetNumber, String streetName, String locality, String state, String country, String postalCode, String formattedAddress) {
        this.streetNumber = streetNumber;
        this.streetName = streetName;
        this.locality = locality;
        this.state = state;
        this.country = country;
        this.postalCode = postalCode;
        this.formattedAddress = formattedAddress;
    }

    /**
     * Lets a subclass refuse equality with this class; equals asks the other object rather than
     * itself, so the comparison stays symmetric.
     */
    protected boolean canEqual(Object o) {
        return o instanceof WaypointAddress;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof WaypointAddress)) return false;
        WaypointAddress other = (WaypointAddress) o;
        if (!other.canEqual(this)) return false;
        // Each field is compared null-safely: two nulls are equal, a null and a non-null differ,
        // and otherwise String.equals decides.
        if (getStreetNumber() == null ? other.getStreetNumber() != null : !getStreetNumber().equals(other.getStreetNumber())) return false;
        if (getStreetName() == null ? other.getStreetName() != null : !getStreetName().equals(other.getStreetName())) return false;
        if (getLocality() == null ? other.getLocality() != null : !getLocality().equals(other.getLocality())) return false;
        if (getState() == null ? other.getState() != null : !getState().equals(other.getState())) return false;
        if (getCountry() == null ? other.getCountry() != null : !getCountry().equals(other.getCountry())) return false;
        if (getPostalCode() == null ? other.getPostalCode() != null : !getPostalCode().equals(other.getPostalCode())) return false;
        if (getFormattedAddress() == null ? other.getFormattedAddress() != null : !getFormattedAddress().equals(other.getFormattedAddress())) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the same seven fields used by equals, in the same order, so equal addresses hash
        // alike; a null field contributes 0, and multiplying by 59 wraps silently on int overflow.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (getStreetNumber() == null ? 0 : getStreetNumber().hashCode());
        result = result * PRIME + (getStreetName() == null ? 0 : getStreetName().hashCode());
        result = result * PRIME + (getLocality() == null ? 0 : getLocality().hashCode());
        result = result * PRIME + (getState() == null ? 0 : getState().hashCode());
        result = result * PRIME + (getCountry() == null ? 0 : getCountry().hashCode());
        result = result * PRIME + (getPostalCode() == null ? 0 : getPostalCode().hashCode());
        result = result * PRIME + (getFormattedAddress() == null ? 0 : getFormattedAddress().hashCode());
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in createFromParcel, so adding or reordering a
        // field means changing both together.
        dest.writeString(streetNumber);
        dest.writeString(streetName);
        dest.writeString(locality);
        dest.writeString(state);
        dest.writeString(country);
        dest.writeString(postalCode);
        dest.writeString(formattedAddress);
    }

    public static final Creator<WaypointAddress> CREATOR = new Creator<WaypointAddress>() {
        @Override
        public WaypointAddress createFromParcel(Parcel in) {
            // Built through the no-argument constructor, then every default is overwritten with
            // what was read, so nulls written by writeToParcel come back as nulls.
            WaypointAddress address = new WaypointAddress();
            address.streetNumber = in.readString();
            address.streetName = in.readString();
            address.locality = in.readString();
            address.state = in.readString();
            address.country = in.readString();
            address.postalCode = in.readString();
            address.formattedAddress = in.readString();
            return address;
        }

        @Override
        public WaypointAddress[] newArray(int size) {
            return new WaypointAddress[size];
        }
    };
}
