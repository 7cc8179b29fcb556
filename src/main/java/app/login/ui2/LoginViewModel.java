/*
 * Holds a single LoginStateHolder, created with the view model, so it outlives configuration
 * changes.
 */
package app.login.ui2;

import androidx.lifecycle.ViewModel;

import app.livedata.LoginStateHolder;

public final class LoginViewModel extends ViewModel {
    public final LoginStateHolder uiState = new LoginStateHolder();
}
