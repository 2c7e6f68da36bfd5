/*
 * Bundles a User with its access token so both can pass through a single Parcel. The user is
 * written inline through its own writeToParcel, with no class header, so the reader must rebuild
 * it with User.CREATOR before reading the token.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

public class UserAndToken implements Parcelable
{
    public static final Parcelable.Creator<UserAndToken> CREATOR = new Parcelable.Creator<UserAndToken>()
    {
        @Override
        public UserAndToken createFromParcel ( Parcel parcel )
        {
            return new UserAndToken( parcel );
        }

        @Override
        public UserAndToken[] newArray ( int n )
        {
            return new UserAndToken[ n ];
        }
    };

    private User user;
    private String accessToken;

    public UserAndToken ()
    {
    }

    public UserAndToken ( User user, String accessToken )
    {
        this.user = user;
        this.accessToken = accessToken;
    }

    public User getUser ()
    {
        return user;
    }

    public String getAccessToken ()
    {
        return accessToken;
    }


    public int describeContents ()
    {
        return 0;
    }

    @Override
    public void writeToParcel ( Parcel parcel, int i )
    {
        // user must be non-null here. Its fields come first and the token follows, matching the
        // read order in the Parcel constructor.
        user.writeToParcel( parcel, i );
        parcel.writeString( accessToken );
    }

    protected UserAndToken ( Parcel in )
    {
        user = User.CREATOR.createFromParcel( in );
        accessToken = in.readString();
    }
}
