package com.bytedance.sdk.dp;

/**
 * Stand-in for ByteDance's content widget type: only the type is used.
 */
public interface IDPWidget {
}
