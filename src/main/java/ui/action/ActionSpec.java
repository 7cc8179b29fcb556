/*
 * Pairs a title string with a Kotlin Function0 returned as the action.
 */
package ui.action;

import kotlin.jvm.functions.Function0;

public interface ActionSpec {

    String getTitle();

    Function0 getAction();
}
