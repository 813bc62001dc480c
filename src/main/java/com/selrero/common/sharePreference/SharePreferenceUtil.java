package com.selrero.common.sharePreference;

/**
 * The same store as S, under the name other callers use.
 */
public class SharePreferenceUtil extends S {
}
