// Stand-in for Glide's RequestManagerTreeNode (a plain type).
package com.b.a.d;

public interface m {
}
