package com.torlarel.app.fragment;

/** The coupon detail's injector: HiltBaseSupportFragment casts its fragment component to it. */
public interface ContentOwner {
}
