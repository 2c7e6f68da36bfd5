/*
 * Describes one wearable or fitness-data source linked to the user: how it connects, its status
 * and its last sync time. Instances are rebuilt from a Parcel, or created for Google Fit through
 * the googleFit factory, which sets only the name, provider, status and sync time. isConnected and
 * toJson read status together with connectionMechanism. toJson builds a status-change payload that
 * adds the email or the OAuth redirect only for the matching mechanism.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

import org.joda.time.DateTime;

public class WearableProvider implements Parcelable
{
    /**
     * Values compared against connectionMechanism.
     */
    public static final String EMAIL = "email";
    public static final String OAUTH = "oauth";
    /**
     * Values compared against status.
     */
    public static final String DISCONNECTED = "disconnected";
    public static final String CONNECTED = "connected";
    public static final String REQUESTED = "requested";

    /**
     * Provider tag for Google Fit, set by googleFit and checked by isGoogleFit.
     */
    private static final String GOOGLE_FIT = "GoogleFit_";

    public static final Parcelable.Creator<WearableProvider> CREATOR = new Parcelable.Creator<WearableProvider>()
    {
        @Override
        public WearableProvider createFromParcel ( Parcel parcel )
        {
            return new WearableProvider( parcel );
        }

        @Override
        public WearableProvider[] newArray ( int n )
        {
            return new WearableProvider[ n ];
        }
    };

    public String connectionMechanism;
    public boolean disconnectable;
    public String displayName;
    public String email;
    public String logoUrl;
    public String oauthRedirectUrlPattern;
    public String oauthRedirectUrl;
    public String oauthUrl;
    public String confirmUrl;
    public String provider;
    public String status;
    public DateTime lastSyncTime;

    private WearableProvider ()
    {

    }

    public static WearableProvider googleFit ( String displayName, String status, DateTime lastSyncTime )
    {
        WearableProvider result = new WearableProvider();
        result.displayName = displayName;
        result.provider = GOOGLE_FIT;
        result.status = status;
        result.lastSyncTime = lastSyncTime;
        return result;
    }

    public boolean isGoogleFit ()
    {
        return provider != null && provider.equals( GOOGLE_FIT );
    }

    public boolean isConnected ()
    {
        // A pending request counts as connected, so a provider in requested status is treated the
        // same as a connected one.
        return CONNECTED.equals( status ) || REQUESTED.equals( status );
    }

    public int describeContents ()
    {
        return 0;
    }

    public JsonObject toJson ()
    {
        JsonObject result = new JsonObject();

        // Status is always sent, even when null.
        result.addProperty( "status", status );
        // Email connections send the address only while the request is pending, and OAuth
        // connections send the redirect URL only once connected. Any other combination sends the
        // status alone; for example, disconnected via oauth yields just {"status":"disconnected"}.
        if ( REQUESTED.equals( status ) && EMAIL.equals( connectionMechanism ) )
        {
            result.addProperty( "email", email );
        }
        else if ( CONNECTED.equals( status ) && OAUTH.equals( connectionMechanism ) )
        {
            result.addProperty( "oauth_redirect_url", oauthRedirectUrl );
        }

        return result;
    }

    @Override
    public void writeToParcel ( Parcel dest, int flags )
    {
        // Field order here must match the Parcel constructor. The boolean travels as one byte, and
        // lastSyncTime as a Serializable that may be null.
        dest.writeString( this.confirmUrl );
        dest.writeString( this.connectionMechanism );
        dest.writeByte( this.disconnectable ? ( byte ) 1 : ( byte ) 0 );
        dest.writeString( this.displayName );
        dest.writeString( this.email );
        dest.writeString( this.logoUrl );
        dest.writeString( this.oauthRedirectUrl );
        dest.writeString( this.oauthRedirectUrlPattern );
        dest.writeString( this.oauthUrl );
        dest.writeString( this.provider );
        dest.writeString( this.status );
        dest.writeSerializable( this.lastSyncTime );
    }

    public WearableProvider ( Parcel in )
    {
        this.confirmUrl = in.readString();
        this.connectionMechanism = in.readString();
        this.disconnectable = in.readByte() != 0;
        this.displayName = in.readString();
        this.email = in.readString();
        this.logoUrl = in.readString();
        this.oauthRedirectUrl = in.readString();
        this.oauthRedirectUrlPattern = in.readString();
        this.oauthUrl = in.readString();
        this.provider = in.readString();
        this.status = in.readString();
        this.lastSyncTime = ( DateTime ) in.readSerializable();
    }
}
