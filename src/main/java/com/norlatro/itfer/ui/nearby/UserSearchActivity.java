package com.norlatro.itfer.ui.nearby;

import com.norlatro.itfer.ui.base.IntentShowActivity;

/**
 * Finding a user to add as a friend.
 */
public class UserSearchActivity extends IntentShowActivity {
}
