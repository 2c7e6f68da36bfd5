/*
 * Parcelable invitation summary with a nullable id and a status string; isNewAccount reports
 * whether the status is exactly "new".
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

public class CompactOrganizationInvitation implements Parcelable {

    /**
     * The id is a boxed Long so an absent id stays null; writeValue and readValue carry that null
     * through the parcel, which writeLong could not.
     */
    private Long id;
    private String status;

    public CompactOrganizationInvitation() {
    }

    public Long getId() {
        return this.id;
    }

    public String getStatus() {
        return this.status;
    }

    public boolean isNewAccount() {
        // Calling equals on the literal keeps a null status from throwing and makes it count as
        // not new; the match is case-sensitive.
        return "new".equals(status);
    }

    @Override public void writeToParcel(final Parcel out, final int flags) {
        out.writeValue(this.id);
        out.writeString(this.status);
    }

    protected CompactOrganizationInvitation(final Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.status = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CompactOrganizationInvitation> CREATOR =
            new Parcelable.Creator<CompactOrganizationInvitation>() {
                @Override
                public CompactOrganizationInvitation createFromParcel(final Parcel source) {
                    return new CompactOrganizationInvitation(source);
                }

                @Override
                public CompactOrganizationInvitation[] newArray(final int size) {
                    return new CompactOrganizationInvitation[size];
                }
            };
}
