package com.eltedex.manali.Login.ui;

import androidx.appcompat.app.AppCompatActivity;

public class LoginScreen extends AppCompatActivity {
}
