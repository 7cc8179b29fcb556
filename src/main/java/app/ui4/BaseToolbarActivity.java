/*
 * Gives BaseActivity the toolbar layout. In setupViews it colors the toolbar, inflates the
 * bug-reporting content into a ViewStub, and then adjusts insets, navigation icon and toolbar
 * color. setupViews casts this to ReportingContainerActivity, so a subclass of any other type
 * fails there with ClassCastException.
 */
package app.ui4;

import android.os.Build;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.widget.Toolbar;

import com.instabug.bug.o_2;
import com.instabug.bug.view.reporting.ReportingContainerActivity;
import com.instabug.library.R;

import app.core4.CrashRuntime;
import app.core6.ColorTheme;
import app.core7.CrashConfig;
import app.support2.FeedElementClickListener;

/** Base class for activities with a toolbar, such as ReportingContainerActivity. */
public abstract class BaseToolbarActivity extends BaseActivity {

	public Toolbar toolbar;

	@Override
	public final int getLayoutId() {
		return R.layout.instabug_toolbar_activity;
	}

	@Override
	public final void setupViews() {
		// The toolbar may be missing from the layout, so styling and action-bar setup run only
		// when it is found.
		toolbar = findViewById(R.id_2.instabug_toolbar);

		if (toolbar != null) {
			toolbar.setBackgroundColor(CrashRuntime.getRuntime().getBackgroundColor());
			setSupportActionBar(toolbar);
			if (getSupportActionBar() != null) {
				this.getSupportActionBar().n(true);
			}
			toolbar.setNavigationIcon(R.drawable.ibg_core_ic_close);
		}
		// The stub is inflated with no null check. A ViewStub can inflate only once, so a second
		// setupViews call throws IllegalStateException.
		final ViewStub stub = findViewById(R.id_2.instabug_content);
		stub.setLayoutResource(com.instabug.bug.R.layout.ibg_bug_activity_bug_reporting);
		stub.inflate();
		ReportingContainerActivity activity = (ReportingContainerActivity) this;
		int sdkInt = Build.VERSION.SDK_INT;
		// Insets are applied only above API level 34. The main layout and the toolbar get opposite
		// values for the two boolean flags.
		if (sdkInt > 34) {
			View mainLayout = activity.findViewById(com.instabug.bug.R.id_2.reporting_container_main_layout);
			if (mainLayout != null) {
				FeedElementClickListener.applyWindowInsets(mainLayout, false, true, 655, null);
			}
		}
		Toolbar reportingToolbar = activity.toolbar;
		if (reportingToolbar != null) {
			if (sdkInt > 34) {
				FeedElementClickListener.applyWindowInsets(reportingToolbar, true, false, 655, null);
			}
			// The close icon set above is removed when o_2.e().a_3 is null.
			if (o_2.e().a_3 == null) {
				activity.toolbar.setNavigationIcon(null);
			}
			// the light theme uses the configured background color, any other theme the dark bar color
			if (CrashConfig.getColorTheme() == ColorTheme.InstabugColorThemeLight) {
				View lightToolbar = activity.toolbar;
				lightToolbar.setBackgroundColor(CrashRuntime.getRuntime().getBackgroundColor());
				return;
			}
			// Every theme other than the light one gets the dark attachment bar color.
			activity.toolbar.setBackgroundColor(activity.getColor(com.instabug.bug.R.color.instabug_attachment_bar_color_dark));
		}
	}
}
