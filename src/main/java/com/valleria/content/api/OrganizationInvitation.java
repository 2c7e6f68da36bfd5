/*
 * Adds email, the invited user and the organisation id to a compact invitation. These are
 * parcelled after the superclass fields, in the same order on both sides.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

public class OrganizationInvitation extends CompactOrganizationInvitation {

    private String email;
    private CompactUser user;
    /**
     * Defaults to the id compared by Organisation.isValleRia when no organisation is set.
     */
    private long organisationId = Organisation.VALLERIA_ORGANISATION_ID;

    public OrganizationInvitation() {
        user = new CompactUser();
    }

    /**
     * The superclass part is read first, then email, organisation id and the user, in the order
     * writeToParcel writes them.
     */
    private OrganizationInvitation(Parcel parcel) {
        super(parcel);
        email = parcel.readString();
        organisationId = parcel.readLong();
        user = CompactUser.CREATOR.createFromParcel(parcel);
    }

    public String getEmail() {
        return email;
    }

    public CompactUser getUser() {
        return user;
    }

    public long getOrganisationId() {
        return organisationId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(email);
        dest.writeLong(organisationId);
        // Written without a null check, so user must be set. The no-argument constructor creates
        // an empty CompactUser for this.
        user.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<OrganizationInvitation> CREATOR = new Parcelable.Creator<OrganizationInvitation>() {
        @Override
        public OrganizationInvitation createFromParcel(Parcel parcel) {
            return new OrganizationInvitation(parcel);
        }

        @Override
        public OrganizationInvitation[] newArray(int size) {
            return new OrganizationInvitation[size];
        }
    };

}
