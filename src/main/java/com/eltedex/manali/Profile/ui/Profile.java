package com.eltedex.manali.Profile.ui;

import androidx.appcompat.app.AppCompatActivity;

public class Profile extends AppCompatActivity {
}
