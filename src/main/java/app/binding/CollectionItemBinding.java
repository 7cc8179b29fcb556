/*
 * Inflates the item_collection layout, whose root view is itself a RecyclerView, and wraps it in a
 * view binding. The same RecyclerView fills both root and recycler, and getRoot returns it for
 * every variant.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import com.jalvivio.client.android.app.gpm.R;

public final class CollectionItemBinding implements ViewBinding {
  // Selects which layout this binding was created for; getRoot() switches on it.
  public final int variant;

  public final RecyclerView root;

  public final RecyclerView recycler;

  public CollectionItemBinding(RecyclerView root, RecyclerView recycler, int variant) {
    this.variant = variant;
    this.root = root;
    this.recycler = recycler;
  }

  @Override
  public final View getRoot() {
    switch (variant) {
      case 0:
        return root;
      default:
        return root;
    }
  }

  public static CollectionItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Passing false for attachToRoot leaves adding the view to the parent to the caller; the
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_collection, parent, false);
    if (root == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView recycler = (RecyclerView) root;
    return new CollectionItemBinding(recycler, recycler, 0);
  }
}
