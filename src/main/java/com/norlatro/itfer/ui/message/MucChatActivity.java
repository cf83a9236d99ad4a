package com.norlatro.itfer.ui.message;

import com.norlatro.itfer.ui.base.IntentShowActivity;

/**
 * A room's chat (extras userId, nickName, position or isGroupChat).
 */
public class MucChatActivity extends IntentShowActivity {
}
