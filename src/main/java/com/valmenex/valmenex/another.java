/*
 * A plain activity that only inflates the activity_another layout in onCreate and adds no
 * behaviour of its own.
 */
package com.valmenex.valmenex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class another extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_another);

    }
}
