/*
 * Keeps the focus-requester modifier nodes attached for one requester and lets a caller visit the
 * focus targets below them. FocusRequesterNode adds itself to focusNodes on attach and removes
 * itself on detach. visitFocusNodes walks each registered node's subtree depth-first and stops at
 * the first focus target on each branch. A target that can take focus goes to the callback; one
 * that cannot is searched onward through FocusTraversal.focusSearch.
 */
package app.observable;

import app.collection.MutableObjectList;
import app.internal.StateChecks;
import app.modifier.ModifierNodeBase;
import app.node.DelegateChainNode;
import app.node.NodeUtils;
import kotlin.jvm.functions.Function1;

public final class FocusRequester {
    /**
     * Starts with room for 16 nodes. FocusRequesterNode's attach and detach fill and drain it.
     */
    public final MutableObjectList focusNodes = new MutableObjectList(new FocusRequesterModifierNode[16]);

    /**
     * Visits the registered focus nodes with a {@link ModeLambda}.
     */
    public static void searchChildren(FocusRequester requester) {
        requester.visitFocusNodes(new ModeLambda(1, 3));
    }

    /**
     * Returns true if, for any registered node, the callback or a focus search from a
     * non-focusable target returned true. It returns false when none did or when no node is
     * registered. A true result ends the walk of that node's subtree, but the remaining registered
     * nodes are still walked.
     */
    public final boolean visitFocusNodes(Function1 function1) {
        // These are identity checks: only the two shared sentinels are rejected, and UNSPECIFIED
        // passes through.
        if (this == DEFAULT) {
            throw new IllegalStateException("\n    Please check whether the focusRequester is FocusRequester.Cancel or FocusRequester.Default\n    before invoking any functions on the focusRequester.\n");
        } else if (this == CANCEL) {
            throw new IllegalStateException("\n    Please check whether the focusRequester is FocusRequester.Cancel or FocusRequester.Default\n    before invoking any functions on the focusRequester.\n");
        } else {
            boolean focusNodesVisited = false;
            MutableObjectList nodes = this.focusNodes;
            int size = nodes.size;
            // No attached node refers to this requester, so a warning is printed and nothing is
            // visited.
            if (size == 0) {
                java.lang.System.out.println("FocusRelatedWarning: \n   FocusRequester is not initialized. Here are some possible fixes:\n\n   1. Remember the FocusRequester: val focusRequester = remember { FocusRequester() }\n   2. Did you forget to add a Modifier.focusRequester() ?\n   3. Are you attempting to request focus during composition? Focus requests should be made in\n   response to some event. Eg Modifier.clickable { focusRequester.requestFocus() }\n");
                return false;
            } else {
                Object[] list = nodes.content;
                for (int i = 0; i < size; ++i) {
                    ModifierNodeBase focusRequesterModifierNode = (ModifierNodeBase) list[i];
                    if (!focusRequesterModifierNode.node.isAttached) {
                        StateChecks.throwIllegalState("visitChildren called on an unattached node");
                    }
                    // Depth-first walk over the children, looking for focus target nodes (kind bit 0x400).
                    MutableObjectList branches = new MutableObjectList(new ModifierNodeBase[16]);
                    ModifierNodeBase root = focusRequesterModifierNode.node;
                    ModifierNodeBase firstChild = root.child;
                    // When the node's own chain has no child, the search starts from its children
                    // through addChildren; otherwise it starts from the first child.
                    if (firstChild == null) {
                        NodeUtils.addChildren(branches, root);
                    } else {
                        branches.add(firstChild);
                    }
                    search:
                    while (true) {
                        int count = branches.size;
                        if (count == 0) {
                            break;
                        }
                        count--;
                        ModifierNodeBase node = (ModifierNodeBase) branches.removeAt(count);
                        // Nothing from this node down its chain carries the focus-target bit, so
                        // the chain is skipped and its children are pushed. Popping from the end
                        // makes the walk depth-first.
                        if ((node.aggregateChildKindSet & 0x400) == 0) {
                            NodeUtils.addChildren(branches, node);
                            continue;
                        }
                        // Walks down the chain to the first node that carries the bit; nodes below
                        // it are not visited on this branch.
                        for (; node != null; node = node.child) {
                            if ((node.kindSet & 0x400) != 0) {
                                MutableObjectList pending = null;
                                while (node != null) {
                                    if (node instanceof FocusTargetNode) {
                                        FocusTargetNode target = (FocusTargetNode) node;
                                        // A target whose properties allow focus returns the
                                        // callback's answer. A target that cannot take focus
                                        // searches onward from itself with 7 and the same
                                        // callback.
                                        if (target.fetchFocusProperties().canFocus
                                                ? ((Boolean) function1.invoke(target)).booleanValue()
                                                : FocusTraversal.focusSearch(target, 7, function1)) {
                                            focusNodesVisited = true;
                                            break search;
                                        }
                                    } else if ((node.kindSet & 0x400) != 0 && node instanceof DelegateChainNode) {
                                        ModifierNodeBase delegate = ((DelegateChainNode) node).delegate;
                                        int matches = 0;
                                        for (; delegate != null; delegate = delegate.child) {
                                            if ((delegate.kindSet & 0x400) != 0) {
                                                // The first match is taken directly. Once a second
                                                // match appears, both it and the first move to the
                                                // pending list.
                                                if (++matches == 1) {
                                                    node = delegate;
                                                } else {
                                                    if (pending == null) {
                                                        pending = new MutableObjectList(new ModifierNodeBase[16]);
                                                    }
                                                    if (node != null) {
                                                        pending.add(node);
                                                        node = null;
                                                    }
                                                    pending.add(delegate);
                                                }
                                            }
                                        }
                                        // With exactly one match, the loop runs again on that
                                        // delegate and pending is left untouched.
                                        if (matches == 1) {
                                            continue;
                                        }
                                    }
                                    // Zero or several matches, or a target that gave false, lead
                                    // here to the next pending candidate; the loop ends when pop
                                    // returns null.
                                    node = NodeUtils.pop(pending);
                                }
                                // Only the first marked node on this chain is handled; the search
                                // then returns to the branch stack.
                                break;
                            }
                        }
                    }
                }
                return focusNodesVisited;
            }
        }
    }

    /**
     * Sentinel instances compared by identity; each one has its own empty node list.
     */
    public static final FocusRequester DEFAULT = new FocusRequester();
    public static final FocusRequester CANCEL = new FocusRequester();
    public static final FocusRequester UNSPECIFIED = new FocusRequester();
}
