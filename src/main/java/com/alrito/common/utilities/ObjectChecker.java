/*
 * Static null-safe comparison helper; two nulls count as equal.
 */
package com.alrito.common.utilities;

import java.util.Objects;

public class ObjectChecker {
	/**
	 * Null-safe inequality.
	 */
	public static boolean areNotEqual(Object a, Object b) {
		return !Objects.equals(a, b);
	}
}
