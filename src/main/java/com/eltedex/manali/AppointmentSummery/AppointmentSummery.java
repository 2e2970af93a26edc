package com.eltedex.manali.AppointmentSummery;

import androidx.appcompat.app.AppCompatActivity;

public class AppointmentSummery extends AppCompatActivity {
}
