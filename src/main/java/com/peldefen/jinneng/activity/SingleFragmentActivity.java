/*
 * Hosts a single fragment in R.id.fragment_container. Subclasses supply it through createFragment
 * and may adjust the window in setScreen, which runs before the layout is set.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.peldefen.jinneng.R;

public abstract class SingleFragmentActivity extends AppCompatActivity {

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen();
        setContentView(R.layout.activity_fragment);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);

        // After recreation, the fragment manager has already restored the earlier fragment. A new
        // one is therefore created and added only when the container is empty, which avoids a
        // duplicate.
        if (fragment == null) {
            fragment = createFragment();
            fm.beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }


        protected void setScreen(){
        }

}
