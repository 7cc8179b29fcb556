/*
 * Handles editor actions from the menu search field. A search action with text present hides the
 * hint, category bar and menu content, shows the results view and filters the product adapter. It
 * also shows the query in the cancel text and leaves only the search icon on the left. With empty
 * text it resets the icon and passes an error message to a helper fetched from MethodCache.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jalvivio.client.android.app.orderahead.R;

import java.lang.reflect.Method;

import core.MethodCache;

class MenuActivity$4 implements TextView.OnEditorActionListener {

	final MenuActivity menuActivity;

	MenuActivity$4(final MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
    }

	@Override
	public boolean onEditorAction(final TextView arg0, final int arg1, final KeyEvent arg2) {
		try {
			// Empty text takes the error branch whatever the action. Non-empty text with any
			// action other than search changes nothing.
			if (menuActivity.searchEditText.getText().toString().length() > 0) {
				if (arg1 == EditorInfo.IME_ACTION_SEARCH) {
					menuActivity.searchHintView.setVisibility(View.GONE);
					final String clickedKey = menuActivity.searchEditText.getText().toString();

					// make the bars visibility gone
					menuActivity.categoryBar.setVisibility(View.GONE);
					menuActivity.searchResultsView.setVisibility(View.VISIBLE);
					menuActivity.menuContentView.setVisibility(View.GONE);
					// Initiate the filter option
					menuActivity.productAdapter.getFilter().filter(clickedKey.toLowerCase());
					// enable the cancel button
					menuActivity.searchCancelText.setVisibility(View.VISIBLE);
					// The icon is reset before the left icon is set, so the field ends with the
					// search icon and no right drawable, which MenuActivity$15 needs to show a
					// clear icon.
					menuActivity.resetSearchIcon();
					// The cancel text shows the query that was just submitted.
					menuActivity.searchCancelText.setText(menuActivity.searchEditText.getText().toString());

					menuActivity.searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.custom_serach_icon, 0, 0, 0);

				}
			} else {

				menuActivity.resetSearchIcon();

				final MenuActivity activity = menuActivity;
				// The error text is read from resources, so it follows the device's language.
				final String errorMessage = activity.getResources().getString(R.string.custom_error_message_search);
				// pass the activity and the error message to the helper resolved by id
				try {
					// The activity, message and false are placed to match the Activity, String,
					// boolean parameter types given to MethodCache.resolve.
					final Object[] args = new Object[3];
					args[2] = false;
					args[1] = errorMessage;
					args[0] = activity;
					final Object method = MethodCache.get(1849791430);
					((Method) (method == null
							? MethodCache.resolve(2736 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
							(char) View.MeasureSpec.makeMeasureSpec(0, 0), 19 - View.combineMeasuredStates(0, 0),
							-203299150, false, "values", new Class[]{Activity.class, String.class, boolean.class}) : method))
							.invoke(null, args);
				} catch (final Throwable e) {
					// Unwraps InvocationTargetException so the helper's own exception is rethrown.
					final Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}

			}
			// Returning false leaves the action unconsumed, so the framework may still apply its
			// default handling.
			return false;
		} catch (final Throwable undeclared) {
			// Passes any checked throwable through without declaring it.
			throw sneakyThrow(undeclared);
		}
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
