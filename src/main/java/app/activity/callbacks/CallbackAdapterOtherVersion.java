// Another version's insets listener of the login screen, a kind of the merged class CallbackAdapter (it reads
// LoginSignUpActivity.defaultValue, so it stood in that screen): it zeroes the top inset of a ConstraintLayout
// "layout" in the merged DiscountCardBinding, which no layout of this tree has; LoginSignUpActivity sets its own
// insets listener, and nothing constructs this kind. Moved out of CallbackAdapter.java verbatim; kept out of the
// build (excluded-sources.txt).
package app.activity.callbacks;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.binding.DiscountCardBinding;
import com.torlarel.app.login.LoginSignUpActivity;
import insets.InsetsCompat;
import insets.InsetsInfo;
import insets.InsetsListener;

// CallbackAdapter.java, first-commit lines 256-264:
    @Override
    public InsetsInfo onApplyWindowInsets(View view, InsetsInfo insetsCompat) {
        DiscountCardBinding binding = (DiscountCardBinding) this.target;
        int defaultValue = LoginSignUpActivity.defaultValue;
        // The top inset is replaced by 0, while the left, right and bottom insets are kept.
        return InsetsCompat.toCompat((ConstraintLayout) binding.layout,
                insetsCompat.withInsets(insetsCompat.getLeft(), 0, insetsCompat.getRight(), insetsCompat.getBottom()));
    }

