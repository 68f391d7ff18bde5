package com.jalrevex.math.ui;

import com.zyt.common.BaseActivity;

public class HistoryActivity extends BaseActivity {
}
