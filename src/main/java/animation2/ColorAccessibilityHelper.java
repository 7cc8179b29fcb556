package animation2;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.accessibility.AccessibilityNodeInfo;

import com.instabug.bug.R;
import com.instabug.chat.annotation.ColorPickerPopUpView;

import java.util.ArrayList;

import nodeinfo.NodeInfo;
import touchhelper.VirtualViewHelper;

/**
 * Accessibility helper for ColorPickerPopUpView.
 * Exposes each color of the picker as a virtual view.
 */
public final class ColorAccessibilityHelper extends VirtualViewHelper {

    public final ColorPickerPopUpView picker;
    public final String[] colorNames;

    public ColorAccessibilityHelper(ColorPickerPopUpView picker) {
        super(picker);
        this.picker = picker;
        // Get color names from resources for accessibility
        this.colorNames = picker.getContext().getResources()
                .getStringArray(R.array.ibg_bug_annotation_colors_names_content_description);
    }

    /**
     * Example: width 300 with 5 colors gives 60-pixel slices, so x = 130 maps to index 2.
     */
    @Override
    public final int getVirtualViewAt(float x, float y) {
        // Each color occupies an equal slice of the picker's width
        return Math.min((int) (x / ((float) picker.getWidth() / picker.getCheckCircleColorList().size())),
                picker.getCheckCircleColorList().size() - 1);
    }

    @Override
    public final void getVisibleVirtualViews(ArrayList ids) {
        // One virtual view per color
        for (int i = 0; i < picker.getCheckCircleColorList().size(); i++) {
            ids.add(i);
        }
    }

    @Override
    public final boolean onPerformActionForVirtualView(int virtualViewId, int action) {
        // No action is handled here; every action is reported as unhandled.
        return false;
    }

    @Override
    public final void onPopulateNodeForVirtualView(int index, NodeInfo node) {
        node.setClassName("ColorPickerPopUpView");

        // Set content description based on color index
        String contentDesc = colorNames[index];
        // The names array must have at least as many entries as the color list, in the same order,
        // or this index throws.
        node.setContentDescription(contentDesc);

        node.setRoleDescription("Button");
        node.addAction(AccessibilityNodeInfo.ACTION_CLICK);

        // Every entry of the color list must be a ColorItem for this cast to succeed.
        ColorItem item = (ColorItem) picker.getCheckCircleColorList().get(index);
        // Set bounds
        RectF bounds = item.bounds;
        Rect rect = new Rect();
        // Each edge is rounded to the nearest int; for example, left 10.4 becomes 10 and right
        // 49.6 becomes 50.
        bounds.round(rect);
        node.setBoundsInParent(rect);
    }
}
