/*
 * Tree node that only carries a mutable EditingCallback field.
 */
package app.contextmenu;

import app.text.editing.EditingCallback;

public final class CallbackNode extends app.node.NodeBase implements app.node.TreeNodeMarker {
    public EditingCallback callback;
}
