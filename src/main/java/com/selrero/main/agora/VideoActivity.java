/*
 * Declares an activity that adds nothing to what it inherits from AppCompatActivity.
 */
package com.selrero.main.agora;

import androidx.appcompat.app.AppCompatActivity;

public class VideoActivity extends AppCompatActivity {
}
