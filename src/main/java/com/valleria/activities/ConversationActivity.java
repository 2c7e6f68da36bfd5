/*
 * Shows one conversation. launch puts the conversation and an optional colour into the intent
 * extras before starting it, and onCreate only defers to the base class.
 */
package com.valleria.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valleria.R;
import com.valleria.content.api.Conversation;

public class ConversationActivity extends HeiaActionBarActivity {
    
    public static final String CONVERSATION_EXTRA = "com.valleria.activities.ConversationActivity.CONVERSATION";
    public static final String CONVERSATION_COLOR_EXTRA = "com.valleria.activities.ConversationActivity.CONVERSATION_COLOR";

    public static final int DEFAULT_CONVERSATION_COLOR = -10516785;

    private static final java.lang.Class TAG = ConversationActivity.class;

    public ConversationActivity() {
        super(R.layout.conversation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns false and starts nothing when the conversation is null. When the colour is null, no
     * colour extra is added to the intent.
     */
    public static boolean launch(Context context, Conversation conversation, Integer color) {
        if (conversation == null) {
            return false;
        }
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra(CONVERSATION_EXTRA, conversation);
        if (color != null)
            intent.putExtra(CONVERSATION_COLOR_EXTRA, color);
        context.startActivity(intent);
        return true;
    }
}
