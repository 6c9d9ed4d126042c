package com.zenvetia.diibear.module.home.newfacdback;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The suggestions screen. Settings always hides its row, so nothing here opens it.
 */
public class FeedBackAddActivity extends AppCompatActivity {
}
