package com.sk.vidtok;

import android.os.Bundle;

import b.b.k.d_2;

/**
 * Screen whose whole content comes from the activity_main layout.
 */
public class MainActivity extends d_2 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
