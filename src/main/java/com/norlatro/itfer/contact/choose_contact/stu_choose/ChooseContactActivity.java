package com.norlatro.itfer.contact.choose_contact.stu_choose;

import com.norlatro.itfer.ui.base.IntentShowActivity;

/**
 * A student picks contacts (extras type, activity: what they are picked for).
 */
public class ChooseContactActivity extends IntentShowActivity {
}
