package com.branora.onerepmax;

import androidx.appcompat.app.AppCompatActivity;

import listener.ResultListener;

/**
 * The start: hosts the top-level screens. (Skeleton; completed under issue 2.)
 */
public class MainActivity extends AppCompatActivity implements ResultListener {

    public void selectNavigationItem(int itemId) {
    }

    public void showPercentages(float weight) {
    }
}
