/*
 * A weight measurement entry: one float value on top of the common Entry fields, posted to the
 * weights endpoint as JSON and carried in a Parcel. Its title and kind description fall back to
 * localised strings when there is no title or no positive value.
 */
package com.valleria.content.api;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.valleria.R;
import com.valleria.content.Units;

public class Weight extends Entry
{
    public static final String ICON_URL = "https://www.fitness-app.example/images/icons/user_weights/{size}.png";

    /**
     * Stored as a bare number; getKindDescription labels it with the localised name for kg.
     */
    private float value = 0;

    public Weight ()
    {
        // Each new Weight points at API_URL plus /weights. URL is a compile-time constant, so it
        // can be used here even though it is declared at the end of the class.
        setUrl( ValleRiaAPI2.API_URL + URL );
    }

    @Override
    public UpdateNotifier.Type getUpdateType ()
    {
        return UpdateNotifier.Type.WEIGHT;
    }

    @Override
    public String getTitle ( Context context )
    {
        // A null or empty title is replaced by the localised word for weight.
        if ( getTitle() == null || getTitle().isEmpty() )
        {
            return context.getString( R.string.weight );
        }

        return getTitle();
    }

    public float getValue ()
    {
        return value;
    }

    public void setValue ( float value )
    {
        this.value = value;
    }

    @Override
    protected String getKindDescription ( Context context )
    {
        Units units = new Units( context );
        StringBuilder result = new StringBuilder();
        result.append( context.getText( R.string.weight ) );
        // Zero or negative values show only the label. For example, 72.5 gives the label, a space,
        // 72.5, a space, and then the localised kg name.
        if ( value > 0 )
        {
            result.append( " " );
            result.append( Float.toString( value ) );
            result.append( " " );
            result.append( units.getLocalisedNameForLocalisedUnit( "kg" ) );
        }

        return result.toString();
    }

    @Override
    public JsonObject toJson ( Context context, JsonObject jsonObject )
    {
        JsonObject result = super.toJson( context, jsonObject );

        // The value is always sent, including 0.
        result.addProperty( "value", value );

        return result;
    }

    @Override
    public void writeToParcel ( Parcel dest, int flags )
    {
        super.writeToParcel( dest, flags );
        // Written after Entry's fields; the Parcel constructor reads it from the same position.
        dest.writeFloat( this.value );
    }

    protected Weight ( Parcel in )
    {
        super( in );
        this.value = in.readFloat();
    }

    public static final Parcelable.Creator<Weight> CREATOR = new Parcelable.Creator<Weight>()
    {
        @Override
        public Weight createFromParcel ( Parcel source )
        {
            return new Weight( source );
        }

        @Override
        public Weight[] newArray ( int size )
        {
            return new Weight[ size ];
        }
    };

    private static final String URL = "/weights";
}
