package com.norlatro.itfer.ui.message;

import com.norlatro.itfer.ui.base.IntentShowActivity;

/**
 * The friend requests.
 */
public class NewFriendActivity extends IntentShowActivity {
}
