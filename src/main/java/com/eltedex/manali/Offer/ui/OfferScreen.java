package com.eltedex.manali.Offer.ui;

import androidx.appcompat.app.AppCompatActivity;

public class OfferScreen extends AppCompatActivity {
}
