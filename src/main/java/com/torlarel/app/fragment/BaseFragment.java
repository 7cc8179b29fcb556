/*
 * Plain Fragment subclass that adds no fields or behavior of its own.
 */
package com.torlarel.app.fragment;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

}
