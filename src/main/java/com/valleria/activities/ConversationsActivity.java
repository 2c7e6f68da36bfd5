/*
 * Shows the list of conversations. launch starts it from any context.
 */
package com.valleria.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valleria.R;

public class ConversationsActivity extends HeiaActionBarActivity {

    private static final java.lang.Class TAG = ConversationsActivity.class;

    public ConversationsActivity() {
        super(R.layout.conversations);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void launch(Context context) {
        // TAG holds this class, so the intent targets this activity.
        Intent intent = new Intent(context, TAG);
        context.startActivity(intent);
    }
}
