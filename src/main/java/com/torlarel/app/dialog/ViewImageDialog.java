/*
 * Hosts a full-screen image viewer. The image is loaded from a URL with Glide, a quoted comment
 * can slide open and closed, and a button dismisses the viewer. onFinishInflate binds the child
 * views by id, so setUpView works only after inflation. setUpView fills in the image and comment
 * and wires both buttons. toggleComment measures the height the comment needs and starts a 300 ms
 * ValueAnimator. Each frame of that animator scales the comment's height and alpha together with
 * the alpha of the bottom background.
 */
package com.torlarel.app.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvivio.client.android.app.gpm.R;

public class ViewImageDialog extends RelativeLayout {

    private ImageView sivFullScreen;
    private TextView tvComment;
    private Button btnViewComment,btnDismiss;
    private View vBottomLayoutBG;
    private String mComment = "";
    private String mImageURL = "";

    public ViewImageDialog(Context context) {
        super(context);
    }

    public ViewImageDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewImageDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        // Until this runs every view field is null, and setUpView dereferences all of them.
        vBottomLayoutBG = findViewById(R.id.v_bottom_layout_bg);
        sivFullScreen = findViewById(R.id.siv_full_screen);
        tvComment = findViewById(R.id.tv_comment);
        btnViewComment = findViewById(R.id.btn_view_comment);
        btnDismiss = findViewById(R.id.btn_dismiss);
    }

    public void setUpView(String imageURL, String comment, final ViewImageDialog.OnDismissListener listener) {
        this.mImageURL = imageURL;
        this.mComment = comment;

        // getRootView() is the top view of the window hierarchy, so the black background is
        // applied there rather than to this layout alone.
        getRootView().setBackgroundResource(R.color.RT_BLACK);
        Glide.with(this).load(mImageURL).into(sivFullScreen);
        tvComment.setText("\""+mComment+"\"");

        // Only a non-empty comment shows the comment button and gives the dismiss button a left
        // margin of padding_8dp to space the two apart. The cast requires the dismiss button's
        // parent to be a LinearLayout.
        if (mComment != null && !mComment.isEmpty()) {
            btnViewComment.setVisibility(VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnDismiss.getLayoutParams();
            layoutParams.setMargins((int)getContext().getResources().getDimension(R.dimen.padding_8dp), layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            btnDismiss.setLayoutParams(layoutParams);
        }
        btnViewComment.setOnClickListener(this::toggleComment);
        // The listener may be null; notifyDismiss then makes the click do nothing.
        btnDismiss.setOnClickListener(v -> notifyDismiss(listener));
    }

    private void toggleComment(View view) {
        // The collapse branch needs the comment to be both visible and laid out with a height. It
        // animates the fraction from 1 to 0 against that current height.
        if (tvComment.getVisibility() == VISIBLE && tvComment.getHeight() > 0) {
            startCommentAnimation(1, 0, tvComment.getHeight());
            btnViewComment.setText("show comment");
        } else {
            // Store current padding
            int paddingLeft = tvComment.getPaddingLeft();
            int paddingRight = tvComment.getPaddingRight();

            // Get screen width
            Context context = tvComment.getContext();
            // The full display width is used as the width limit for the comment. This matches its
            // real width only when the comment spans the screen.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int screenWidth = size.x;

            // Measure the optimal size of the TextView
            int measuredWidth = screenWidth - paddingLeft - paddingRight;
            // The height is measured as unbounded while the width is at most the screen width
            // minus the view's own horizontal padding. For example, a 1080 px screen with 32 px
            // padding on each side allows 1016 px, and the view reports the height its wrapped
            // text needs.
            tvComment.measure(
                    View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );
            int measuredHeight = tvComment.getMeasuredHeight();

            startCommentAnimation(0, 1, measuredHeight);
            btnViewComment.setText("hide comment");
        }
    }

    private void startCommentAnimation(float mStart, float mEnd, final int mMaxHeight) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mStart, mEnd);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(animation -> applyCommentAnimation(mMaxHeight, animation));
        valueAnimator.start();
    }

    private void applyCommentAnimation(int maxHeight, ValueAnimator animation) {
        // The height is the animated fraction times maxHeight, so a fraction of 0.5 with maxHeight
        // 200 gives 100 px. requestLayout makes the new height take effect on each frame.
        tvComment.getLayoutParams().height = (int) ((float)animation.getAnimatedValue()*maxHeight);
        tvComment.requestLayout();

        tvComment.setAlpha((float) animation.getAnimatedValue());
        // The background alpha moves from 0.5 when collapsed to 0.8 when expanded. For example, a
        // fraction of 0.5 gives 0.65.
        vBottomLayoutBG.setAlpha((float) ((double) (float) animation.getAnimatedValue() * 0.3 + 0.5));
    }

    public interface OnDismissListener{
        void onDismiss();
    }

    private void notifyDismiss(OnDismissListener listener) {
        if (listener != null) listener.onDismiss();
    }
}
