package com.norlatro.itfer.ui.message;

import com.norlatro.itfer.ui.base.IntentShowActivity;

/**
 * A private chat (extras friend, from, position).
 */
public class ChatActivity extends IntentShowActivity {
}
