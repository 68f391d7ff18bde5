package com.jalrevex.math.ui;

public class InputActivity extends SwipableActivity {
}
