package app.ui4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.k0_2;

import com.instabug.bug.i_2;

import app.core7.CrashConfig;

import ui.BaseReceiverHelper;

/** Base class for fragments that are backed by a presenter. */
public abstract class BaseFragment<P extends ViewRef> extends k0_2 implements BaseView {

	public P presenter;
	public i_2 delegate = null;
	public View rootView;

	/**
	 * Final so inflation and delegate setup always run; subclasses add their views through
	 * initViews.
	 */
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutRes(), container, false);
		// The presenter must be set before the view is created, or delegate stays null; a
		// presenter that is not a BaseReceiverHelper throws ClassCastException.
		if(presenter != null)
			delegate = (i_2) ((BaseReceiverHelper)presenter).config;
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
		// Cleared so that findViewById returns null after the view is destroyed.
		rootView = null;
		super.onDestroyView();
	}

	/**
	 * Searches only this fragment's own view tree, not the activity's.
	 */
	public final View findViewById(int viewId) {
		if (rootView != null) {
			return rootView.findViewById(viewId);
		}
		return null;
	}

	public final void finishHost() {
		// The fragment may be detached, and then there is no host to finish.
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	public String getStringRes(int resId) {
		// Null format arguments mean the string is returned unformatted.
		return com.bumptech.glide.c_2.b(CrashConfig.localize(getContext()),
				resId, getContext(), null);
	}

	public String getFormattedString(int resId, Object... formatArgs) {
		return com.bumptech.glide.c_2.b(CrashConfig.localize(getContext()),
				resId, getContext(), formatArgs);
	}
}
