package com.eltedex.manali.Reward.ui;

import androidx.appcompat.app.AppCompatActivity;

public class RewardScreen extends AppCompatActivity {
}
