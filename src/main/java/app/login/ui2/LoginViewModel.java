package app.login.ui2;

import androidx.lifecycle.b1_2;

import app.loginstate.LoginStateHolder;

public final class LoginViewModel extends b1_2 {
    /**
     * Created with the view model and final, so each instance keeps one state holder.
     */
    public final LoginStateHolder uiState = new LoginStateHolder();
}
