/*
 * Base fragment that stores its hosting activity in the public host field during onCreate, but
 * only when that activity is a MainActivity or a LoginSignUpActivity.
 */
package com.torlarel.app.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;

import com.torlarel.app.activity.MainActivity;
import com.torlarel.app.login.LoginSignUpActivity;

public class AppFragment extends Fragment {

    /**
     * Stays null before onCreate and for any other activity type, so callers must check it before
     * use.
     */
    public AppCompatActivity host;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof MainActivity) {
            this.host = (MainActivity) this.getActivity();
        }
        if (getActivity() instanceof LoginSignUpActivity) {
            this.host = (LoginSignUpActivity) this.getActivity();
        }
    }
}
