package com.norlatro.itfer.search.stu;

import com.norlatro.itfer.ui.base.IntentShowActivity;

/**
 * Searching people (extra whereFrom).
 */
public class SearchActivity extends IntentShowActivity {
}
