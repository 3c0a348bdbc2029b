package com.midevex.changephotobackground;

import android.support.v7.app.AppCompatActivity;

// SKELETON: compile-only placeholder, to be replaced with the real class.
public class FinalScreenActivity extends AppCompatActivity {
}
