/*
 * Abstract fragment base that inflates the layout from getLayoutRes and reads a theme from the
 * presenter when one is set. It then hands the root view to initViews. Subclasses supply both
 * abstract methods. rootView is set in onCreateView and cleared in onDestroyView.
 */
package app.ui4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.instabug.library.core.InstabugCore;
import com.instabug.library.core.ui.BaseContract;
import com.instabug.library.model.IBGTheme;
import com.instabug.library.util.LocaleUtils;

/** Base class for fragments that are backed by a presenter. */
public abstract class BaseFragment<P extends BaseContract.Presenter> extends Fragment implements BaseContract.View<Fragment> {

	public P presenter;
	public IBGTheme delegate = null;
	public View rootView;

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		rootView = inflater.inflate(getLayoutRes(), container, false);
		// The presenter must be set before the view is created, or delegate stays null.
		if(presenter != null)
			delegate = presenter.getTheme();
		initViews(rootView, savedInstanceState);
		return rootView;
	}

	public abstract void initViews(View view, Bundle savedInstanceState);

	public abstract int getLayoutRes();

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
	}

	@Override
	public void onDestroyView() {
		// Cleared first, so findViewById returns null once the view is gone.
		rootView = null;
		super.onDestroyView();
	}

	/**
	 * Searches only the inflated root, not the activity, and returns null before onCreateView or
	 * after onDestroyView.
	 */
	public final View findViewById(int viewId) {
		if (rootView != null) {
			return rootView.findViewById(viewId);
		}
		return null;
	}

	@Override
	public Fragment getViewContext() {
		return this;
	}

	@Override
	public final void finishActivity() {
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	/**
	 * Looks up resId in the locale InstabugCore returns for this context, with no format
	 * arguments.
	 */
	public String getStringRes(int resId) {
		return LocaleUtils.getLocaleStringResource(InstabugCore.getLocale(getContext()),
				resId, getContext(), (Object[]) null);
	}

	/**
	 * Same lookup as getStringRes, but formats the string with the given arguments.
	 */
	public String getFormattedString(int resId, Object... formatArgs) {
		return LocaleUtils.getLocaleStringResource(InstabugCore.getLocale(getContext()),
				resId, getContext(), formatArgs);
	}
}
