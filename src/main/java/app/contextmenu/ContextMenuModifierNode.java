/*
 * Modifier node that carries ContextMenuData in state and always reports ContextMenuKey.INSTANCE
 * as its value.
 */
package app.contextmenu;

import app.modifier.ModifierNodeBase;

import app.node.ValueProvider;

public final class ContextMenuModifierNode extends ModifierNodeBase implements ValueProvider {
    public ContextMenuData state;

    @Override
    public Object getValue() {
        return ContextMenuKey.INSTANCE;
    }
}
