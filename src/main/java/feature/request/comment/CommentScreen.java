/*
 * Marker contract for the comment screen, adding nothing to BaseView.
 */
package feature.request.comment;

import app.ui4.BaseView;

public interface CommentScreen extends BaseView {
}
