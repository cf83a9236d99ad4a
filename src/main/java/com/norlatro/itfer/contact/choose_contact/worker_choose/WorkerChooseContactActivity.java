package com.norlatro.itfer.contact.choose_contact.worker_choose;

import com.norlatro.itfer.ui.base.IntentShowActivity;

/**
 * A staff member picks contacts (extras type, activity: what they are picked for).
 */
public class WorkerChooseContactActivity extends IntentShowActivity {
}
