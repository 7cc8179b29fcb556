/*
 * Holds a composable that renders, inside ContentHost, a modifier built from mod and builder. It
 * also holds a lookup that reports whether any known feature with a given name is active or
 * pending. drawContent follows the restart-group pattern: it records whether its arguments
 * changed, skips the body when neither did, and registers FeatureContentUpdate so it can rerun on
 * recomposition.
 */
package app.support2;

import app.compose2.Composer;
import app.compose2.Composer2;
import app.compose2.RecomposeScope;
import app.text.editing.FeatureContentUpdate;
import content.ContentHost;
import features.Feature;
import features.FeatureSet;
import features.Features;
import features.KnownFeature;
import modifier.Modifier;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public abstract class FeatureAwareContent {

	public static final void drawContent(Modifier mod, Function1 builder, Composer composer, int flags) {

		Composer2 restartComposer = (Composer2) composer;
		restartComposer.startRestartGroup(-932836462);

		int composeFlags = (restartComposer.changedInstance(mod) ? 4 : 2) | flags
				| (restartComposer.changed(builder) ? 32 : 16);

		// 19 covers bit 0 plus the unchanged bits of both arguments; the second argument is false
		// only when both report unchanged, 2 | 16 = 18.
		if (restartComposer.shouldExecute(composeFlags & 1, (composeFlags & 19) != 18)) {

			ContentHost.render(restartComposer, androidx.compose.ui.draw.a_2.a(mod, builder));

		} else {
			restartComposer.skipToGroupEnd();
		}

		RecomposeScope scope = restartComposer.endRestartGroup();
		if (scope != null) {
			scope.block = new FeatureContentUpdate(mod, builder, flags, 7);
		}
	}

	public static boolean isFeatureSupported(String feature) {

		FeatureSet set = Features.INSTANCE;
		Set allFeatures = KnownFeature.ALL;
		Collection unmodifiable = Collections.unmodifiableSet(allFeatures);
		HashSet result = new HashSet();
		for (Iterator iter = unmodifiable.iterator(); iter.hasNext(); ) {

			Feature f = (Feature) iter.next();
			if (((KnownFeature) f).name.equals(feature)) {
				result.add(f);
			}
		}

		// A name that matches no known feature throws rather than returning false.
		if (result.isEmpty()) {
			throw new RuntimeException("Unknown feature ".concat(feature));
		}

		Iterator it = result.iterator();
		while (it.hasNext()) {

			Feature f = (Feature) it.next();
			if (((KnownFeature) f).isActive() || ((KnownFeature) f).isPending()) {
				return true;
			}
		}
		return false;
	}
}
