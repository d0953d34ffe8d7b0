// Stand-in for Glide's Lifecycle (a plain type).
package com.b.a.d;

public interface h {
}
