/*
 * Draws a sport icon with a small favourite heart in its top-start corner by stacking three
 * drawables in a LayerDrawable on the given ImageView.
 */
package com.valleria.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.valleria.R;

public class SportIcon {
    public static void favouriteSportsIcon(ImageView imageView, Bitmap sportIcon) {
        Drawable layers[] = new Drawable[3];

        final int DIP_SIZE = 48;
        float density = imageView.getResources().getDisplayMetrics().density;
        // Converts 48 dp to pixels with the screen density, e.g. 48 × 2.0 = 96 px, truncating any
        // fraction.
        int displaySizeInPx = (int) (DIP_SIZE * density);

        // This blank alpha-only bitmap sets the layered drawable's size, giving the icon and heart
        // layers a square in which their gravity places them.
        Bitmap background = Bitmap.createBitmap(displaySizeInPx, displaySizeInPx, Bitmap.Config.ALPHA_8);
        layers[0] = new BitmapDrawable(imageView.getResources(), background);

        BitmapDrawable icon = new BitmapDrawable(imageView.getResources() ,sportIcon);
        icon.setGravity(Gravity.CENTER);
        layers[1] = icon;

        Bitmap smallFavouriteIcon = BitmapFactory.decodeResource(imageView.getResources(), R.drawable.favourite_small);
        BitmapDrawable heart = new BitmapDrawable(imageView.getResources(), smallFavouriteIcon);
        heart.setGravity(Gravity.TOP | Gravity.START);
        layers[2] = heart;

        imageView.setImageDrawable(new LayerDrawable(layers));
    }
}
